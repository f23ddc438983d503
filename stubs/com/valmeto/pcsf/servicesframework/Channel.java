/*
 * Stand-in for the platform's services framework (in-process): the connection through which a
 * callback handler reached a service. It only names that connection.
 */
package com.valmeto.pcsf.servicesframework;

public class Channel {

    private final String session;

    public Channel(String session) {
        this.session = session;
    }

    /**
     * @return The name of the client connection that passed the handler
     */
    public String getSession() {
        return session;
    }

    public String toString() {
        return session;
    }
}
