/*
 * Part of the backend stand-in (test scope): the paths of the community board screens.
 */
package com.dorvivo.ipss_home.server;

class CommunityRoutes {

    static void register(StandInServer server) {
        Store store = server.store;
    }
}
