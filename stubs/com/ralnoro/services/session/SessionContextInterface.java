/* Stand-in for outside code: the publishing services. */
package com.ralnoro.services.session;

/** The session a caller publishes in. */
public interface SessionContextInterface {
}
