/*
 * Process-wide map of routes keyed by integer id; addRoute and updateRoute both overwrite any
 * route already stored under that id.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.here.sdk.routing.Route

object TBTStore {
    val routes: MutableMap<Int, Route> = mutableMapOf()
    fun addRoute (id: Int, route: Route) {
        routes[id] = route
    }
    fun removeRoute (id: Int) {
        routes.remove(id)
    }
    fun clear () { routes.clear() }

    /**
     * Throws NullPointerException when no route has this id, so the route must be added first.
     */
    fun findByID(id: Int): Route {
        var route: Route? = null;
        routes.keys.forEach {
            if (it == id) { route = routes[it]; }
        }
        return route!!;
    }
    fun updateRoute(route: Route, id: Int) {
        routes[id] = route;
    }
}
