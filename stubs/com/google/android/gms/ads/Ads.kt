// Stands in for the AdMob client (not rebuilt here); it does nothing.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

object MobileAds { fun initialize(context: Context, appId: String) {} }

class AdRequest { class Builder { fun build() = AdRequest() } }

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) { fun loadAd(request: AdRequest) {} }
