/*
 * Part of the backend stand-in (test scope): the paths of the fee screens.
 */
package com.dorvivo.ipss_home.server;

class FeeRoutes {

    static void register(StandInServer server) {
        Store store = server.store;
    }
}
