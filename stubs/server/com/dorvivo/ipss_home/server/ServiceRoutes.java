/*
 * Part of the backend stand-in (test scope): the paths of the service screens.
 */
package com.dorvivo.ipss_home.server;

class ServiceRoutes {

    static void register(StandInServer server) {
        Store store = server.store;
    }
}
