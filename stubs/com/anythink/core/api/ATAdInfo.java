// Stand-in for the AnyThink ad SDK (not served by any registry): information about a shown ad; this stand-in carries none.
package com.anythink.core.api;

public class ATAdInfo {
}
