// Stand-in for the AppLovin SDK's ad formats (an ad service, not served here).
package com.applovin.mediation

/**
 * Two formats only; the SDK's MaxAdFormat also has others, such as BANNER and REWARDED.
 */
enum class MaxAdFormat { INTERSTITIAL, APP_OPEN }
