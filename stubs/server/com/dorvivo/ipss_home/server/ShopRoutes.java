/*
 * Part of the backend stand-in (test scope): the paths of the shop screens.
 */
package com.dorvivo.ipss_home.server;

class ShopRoutes {

    static void register(StandInServer server) {
        Store store = server.store;
    }
}
