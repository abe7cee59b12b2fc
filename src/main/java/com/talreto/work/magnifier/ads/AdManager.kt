/*
 * Wraps three ad SDK formats (interstitial, native and splash) behind one object that forwards
 * their callbacks to a single AdListener. Each format follows create, then request, then display:
 * an init or load method builds the SDK object, a request method stores the listener and starts a
 * load, and a show or render method puts the ad on screen. The listener field is shared by all
 * three formats, so the most recent request decides who receives every callback, including later
 * ones from another format. Native rendering goes through the nested renderer, which fills a
 * reused inflated layout and collects the views that should react to clicks.
 */
package com.talreto.work.magnifier.ads

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdRenderer
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeImageView
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.anythink.nativead.unitgroup.api.CustomNativeAd
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdListener
import com.anythink.splashad.api.IATSplashEyeAd
import com.seldato.basic.prefs.DensityUtil
import com.star.sky.magnifier.R
import java.util.ArrayList
import java.util.HashMap

class AdManager {
    val tag = this::class.java.simpleName
    private var interstitialAd: ATInterstitial? = null
    private var nativeAdLoader: ATNative? = null
    private var nativeAdView: ATNativeAdView? = null
    private var currentNativeAd: NativeAd? = null
    /**
     * Filled by requestNativeAd and read by renderNativeAd as the size of the attached ad view, so
     * rendering before any request adds the view with 0 by 0 layout params.
     */
    private var screenWidth = 0
    private var adHeight = 0
    private var splashAd: ATSplashAd? = null
    /**
     * Replaced only by the request methods; every SDK callback reads it when it fires, not when
     * the callback was registered.
     */
    var listener: AdListener? = null
        private set
    /**
     * Creates the interstitial for the placement id and maps its events: loaded goes to load(),
     * load failure to click(), ad click to show() and close to close(), while show and video
     * events are only logged.
     */
    fun initInterstitial(context: Context, id: String) {
        interstitialAd= ATInterstitial(context, id)
        interstitialAd?.setAdListener(object :
            ATInterstitialListener {
            override fun onInterstitialAdLoaded() {
                Log.e(tag, "onInterstitialAdLoaded:")
                listener?.load()
            }

            override fun onInterstitialAdLoadFail(adError: AdError) {
                Log.e(tag, "onInterstitialAdLoadFail:" + adError.fullErrorInfo)
                listener?.click()
            }

            override fun onInterstitialAdClicked(atAdInfo: ATAdInfo) {
                listener?.show()
            }

            override fun onInterstitialAdShow(atAdInfo: ATAdInfo) {
                Log.e(tag, "onInterstitialAdShow: ")
            }

            override fun onInterstitialAdClose(atAdInfo: ATAdInfo) {
                Log.e(tag, "onInterstitialAdClose: ")
                listener?.close()
            }

            override fun onInterstitialAdVideoStart(atAdInfo: ATAdInfo) {
                Log.e(tag, "onInterstitialAdVideoStart: ")
            }

            override fun onInterstitialAdVideoEnd(atAdInfo: ATAdInfo) {
                Log.e(tag, "onInterstitialAdVideoEnd: ")
            }

            override fun onInterstitialAdVideoError(adError: AdError) {
                Log.e(tag, "onInterstitialAdVideoError:" + adError.fullErrorInfo)
            }
        })

   }



    /**
     * Builds the native loader, whose load result reaches the listener through load() or click(),
     * and creates the ad view container.
     */
    fun initNativeAd(context: Context, id: String) {
        nativeAdLoader = ATNative(context, id, object :
            ATNativeNetworkListener {
            override fun onNativeAdLoaded() {
                Log.i(tag, "onNativeAdLoaded")
                listener?.load()
            }

            override fun onNativeAdLoadFail(adError: AdError) {
                Log.i(tag, "onNativeAdLoadFail:" + adError.fullErrorInfo)
                listener?.click()
            }
        })

        // Keeps an existing view on repeated calls, so a view already attached to a container
        // stays the one renderNativeAd fills.
        if (nativeAdView == null) {
            nativeAdView = ATNativeAdView(context)
        }
    }
    /**
     * Creates the splash object and maps its events: loaded goes to load(), no ad to click(),
     * click to show(), dismiss to close() and load timeout to timeout().
     */
    fun loadSplashAd(context: Context) {
        splashAd = ATSplashAd(context, "YOUR_SPLASH_PLACEMENT_ID", object :
            ATSplashAdListener {
            override fun onAdLoaded(isTimeout: Boolean) {
                listener?.load()
                Log.e(tag, "onAdLoaded: ")
            }

            override fun onNoAdError(adError: AdError?) {
                listener?.click()
                Log.e(tag, "onNoAdError: ")
            }

            override fun onAdShow(entity: ATAdInfo?) {
                Log.e(tag, "onAdShow: ")
            }

            override fun onAdClick(entity: ATAdInfo?) {
                listener?.show()
                Log.e(tag, "onAdClick: ")
            }

            override fun onAdDismiss(entity: ATAdInfo?, splashEyeAd: IATSplashEyeAd?) {
                listener?.close()
                Log.e(tag, "onAdDismiss: ")
            }

            override fun onAdLoadTimeout() {
               listener?.timeout()
                Log.e(tag, "onAdLoadTimeout: ")
            }
        }, 5000, null)

    }

    /**
     * Needs initInterstitial first; otherwise interstitialAd is null and only the listener is
     * stored.
     */
    fun loadInterstitial(listener: AdListener) {
        this.listener = listener
        interstitialAd?.load()

    }

    /**
     * Measures the screen width and a 340dp height, keeps both for renderNativeAd, and passes them
     * as size extras before requesting; on a screen 1080 pixels wide, key_width is 1080.
     */
    fun requestNativeAd(context: Context, listener: AdListener) {
        this.listener = listener
        // Without initNativeAd no request is made, so the listener passed here is stored but never
        // called for this request.
        if (nativeAdLoader != null) {
            val localExtras: MutableMap<String, Any> = HashMap()
            screenWidth = context.resources.displayMetrics.widthPixels
            adHeight = DensityUtil.dp2px(context, 340f)
            localExtras["key_width"] = screenWidth
            localExtras["key_height"] = adHeight
            nativeAdLoader!!.setLocalExtra(localExtras)
            nativeAdLoader!!.makeAdRequest()
        }
    }

    /**
     * Needs loadSplashAd first, because splashAd is null until then.
     */
    fun requestSplashAd(listener: AdListener) {
        this.listener = listener
        splashAd?.loadAd()
    }

    /**
     * Shows only when the SDK reports a ready ad; otherwise it starts another load, so the caller
     * has to call again after load() arrives to actually show something.
     */
    fun showInterstitial(activity: Activity) {
        if (interstitialAd?.isAdReady == true) {
            interstitialAd?.show(activity)
        } else {
            interstitialAd?.load()
        }
    }

    /**
     * Takes the loader's current ad, attaches the shared ad view to the container once, wires the
     * event and close listeners, and then lets a renderer fill the view and register its click
     * views.
     */
    fun renderNativeAd(adContainer: ViewGroup, context: Context) {
        if (nativeAdLoader == null) {
            return
        }
        // The SDK result is assigned to a non-null type, so a null ad from the loader throws here.
        val nativeAd: NativeAd = nativeAdLoader!!.nativeAd

        // Clears the previous ad's content, because the same ATNativeAdView is reused across
        // renders.
        nativeAdView?.removeAllViews()

        // Adds the view only when it has no parent; a view still inside some other container stays
        // there and is not moved into adContainer.
        if (nativeAdView != null && nativeAdView?.parent == null) {
            adContainer.addView(nativeAdView, FrameLayout.LayoutParams(screenWidth, adHeight))
        }

        currentNativeAd = nativeAd

        nativeAd.setNativeEventListener(object :
            ATNativeEventListener {
            override fun onAdImpressed(adView: ATNativeAdView?, atAdInfo: ATAdInfo) {
                Log.i(tag, "native ad onAdImpressed:\n$atAdInfo")
            }

            override fun onAdClicked(adView: ATNativeAdView?, atAdInfo: ATAdInfo) {
                Log.i(tag, "native ad onAdClicked:\n$atAdInfo")
            }

            override fun onAdVideoStart(adView: ATNativeAdView?) {
                Log.i(tag, "native ad onAdVideoStart")
            }

            override fun onAdVideoEnd(adView: ATNativeAdView?) {
                Log.i(tag, "native ad onAdVideoEnd")
            }

            override fun onAdVideoProgress(adView: ATNativeAdView?, progress: Int) {
                Log.i(tag, "native ad onAdVideoProgress:$progress")
            }
        })

        // Closing the ad detaches the view from its parent, which lets the parent check above add
        // it again on the next render.
        currentNativeAd?.setDislikeCallbackListener(object :
            ATNativeDislikeListener {
            override fun onAdCloseButtonClick(view: ATNativeAdView, entity: ATAdInfo?) {
                Log.i(tag, "native ad onAdCloseButtonClick")
                if (view.parent != null) {
                    (view.parent as ViewGroup).removeView(view)
                }
            }
        })

        // A fresh renderer per call means clickViews belongs to this render; renderAdView must run
        // before prepare so that list is filled when prepare reads it.
        val renderer = AdViewRenderer(context)
        nativeAd.renderAdView(nativeAdView, renderer)
        nativeAd.prepare(
            nativeAdView,
            renderer.clickViews,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    /**
     * Same ready-or-reload rule as showInterstitial: a second call after load() is needed to
     * display.
     */
    fun showSplashAd(activity: Activity, container: ViewGroup) {
        if (splashAd?.isAdReady == true) {
            splashAd?.show(activity, container)
        } else {
            splashAd?.loadAd()
        }
    }



    /**
     * Inflates one item layout per renderer and hands it back on every createView, detached from
     * any old parent. renderAdView first blanks every field, then either places only an express
     * media view or fills the title, description, button, icon and image views.
     */
    class AdViewRenderer(private val mContext: Context) : ATNativeAdRenderer<CustomNativeAd> {
        /**
         * Views the SDK should treat as clickable; cleared at the start of each renderAdView and
         * passed to prepare by renderNativeAd.
         */
        val clickViews: MutableList<View?> = ArrayList()
        private var viewType = 0
        private var itemView: View? = null

        override fun createView(context: Context?, viewType: Int): View? {
            if (itemView == null) {
                val inflater = LayoutInflater.from(context)
                itemView = inflater.inflate(R.layout.native_ad_item, null)
            }
            this.viewType = viewType
            // A view can have only one parent, so the reused layout is detached before the SDK
            // places it again.
            if (itemView!!.parent != null) {
                (itemView!!.parent as ViewGroup).removeView(itemView)
            }

            return itemView!!
        }

        override fun renderAdView(view: View?, ad: CustomNativeAd?) {
            clickViews.clear()

            val titleView = view!!.findViewById<TextView>(R.id.native_ad_title)
            val descView = view.findViewById<TextView>(R.id.native_ad_desc)
            val callToActButton = view.findViewById<TextView>(R.id.native_ad_install_btn)
            val adFromView = view.findViewById<TextView>(R.id.native_ad_from)
            val mainImageArea = view.findViewById<FrameLayout>(R.id.native_ad_content_image_area)
            val iconImageArea = view.findViewById<FrameLayout>(R.id.native_ad_image)
            val adChoiceImageView = view.findViewById<ATNativeImageView>(R.id.native_ad_logo)

            // Resets every slot so nothing from a previously rendered ad remains visible.
            titleView.text = ""
            descView.text = ""
            callToActButton.text = ""
            adFromView.text = ""
            titleView.text = ""
            mainImageArea.removeAllViews()
            iconImageArea.removeAllViews()
            adChoiceImageView.setImageDrawable(null)

            var mediaView: View? = null
            Log.e("TAG", "renderAdView: $ad")
            if (ad != null) {
                // The media view is sized to the main area's current width, which is 0 if that
                // area has not been laid out yet.
                mediaView = ad.getAdMediaView(mainImageArea, mainImageArea.width)
            }

            // Express ads supply their own full layout: the text, button, logo and icon slots are
            // hidden, only the media view is added, and no click views are collected.
            if (ad!!.isNativeExpress) {
                titleView.visibility = View.GONE
                descView.visibility = View.GONE
                callToActButton.visibility = View.GONE
                adChoiceImageView.visibility = View.GONE
                iconImageArea.visibility = View.GONE

                if (mediaView!!.parent != null) {
                    (mediaView.parent as ViewGroup).removeView(mediaView)
                }

                mainImageArea.addView(mediaView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

                return
            }

            titleView.visibility = View.VISIBLE
            descView.visibility = View.VISIBLE
            callToActButton.visibility = View.VISIBLE
            adChoiceImageView.visibility = View.VISIBLE
            iconImageArea.visibility = View.VISIBLE

            // An SDK-provided icon view is used as is; otherwise the icon is loaded from its URL
            // into a new image view that also becomes clickable.
            val adIconView = ad.adIconView
            val iconImageView = ATNativeImageView(mContext)
            if (adIconView == null) {
                iconImageArea.addView(iconImageView)
                iconImageView.setImage(ad.iconImageUrl)
                clickViews.add(iconImageView)
            } else {
                iconImageArea.addView(adIconView)
            }

            // The ad-choice logo is set only for a non-empty URL; otherwise it stays cleared from
            // the reset above.
            if (!TextUtils.isEmpty(ad.adChoiceIconUrl)) {
                adChoiceImageView.setImage(ad.adChoiceIconUrl)
            }

            // A media view takes priority; without one, a full-size image view loads the main
            // image URL and is added to clickViews.
            if (mediaView != null) {
                if (mediaView.parent != null) {
                    (mediaView.parent as ViewGroup).removeView(mediaView)
                }

                mainImageArea.addView(mediaView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            } else {
                val mainImageView = ATNativeImageView(mContext)
                mainImageView.setImage(ad.mainImageUrl)
                mainImageView.layoutParams =
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                mainImageArea.addView(mainImageView, mainImageView.layoutParams)
                clickViews.add(mainImageView)
            }

            titleView.text = ad.title
            descView.text = ad.descriptionText
            callToActButton.text = ad.callToActionText
            // The source label is shown only when adFrom is non-empty and hidden otherwise.
            if (!TextUtils.isEmpty(ad.adFrom)) {
                adFromView.text = if (ad.adFrom == null) "" else ad.adFrom
                adFromView.visibility = View.VISIBLE
            } else {
                adFromView.visibility = View.GONE
            }
            // In non-express ads the title, description and action button are always clickable, in
            // addition to any image views added above.
            clickViews.add(titleView)
            clickViews.add(descView)
            clickViews.add(callToActButton)
        }



    }
}
