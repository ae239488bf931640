// Stand-in for the AppLovin SDK's fullscreen ad activity (an ad service, not served here).
package com.applovin.adview

import android.app.Activity

class AppLovinFullscreenActivity : Activity()
