/*
 * Part of the backend stand-in (test scope): the paths of the door screens.
 */
package com.dorvivo.ipss_home.server;

class DoorRoutes {

    static void register(StandInServer server) {
        Store store = server.store;
    }
}
