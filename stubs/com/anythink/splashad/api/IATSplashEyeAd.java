// Stand-in for the AnyThink ad SDK (not served by any registry): marker for a splash "eye" ad handed over on dismiss (never supplied here).
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
