/*
 * Part of the backend stand-in (test scope): the paths of the house screens.
 */
package com.dorvivo.ipss_home.server;

class HouseRoutes {

    static void register(StandInServer server) {
        Store store = server.store;
    }
}
