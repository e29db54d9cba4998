// Stand-in for the Google Mobile Ads SDK's RewardItem: never handed out, as no rewarded ad loads here.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
