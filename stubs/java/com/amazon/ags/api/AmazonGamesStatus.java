// Stand-in for Amazon GameCircle's service status.
package com.amazon.ags.api;

public enum AmazonGamesStatus {
	INITIALIZING, SERVICE_CONNECTED, SERVICE_DISCONNECTED, SERVICE_NOT_OPTED_IN, CANNOT_BIND, CANNOT_AUTHORIZE, NOT_AUTHORIZED
}
