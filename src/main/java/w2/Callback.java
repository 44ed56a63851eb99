/*
 * BaseActivity.showRewardDialog calls onComplete after the rewarded ad, once the popup is
 * dismissed.
 */
package w2;

/**
 * Runs once something the user waited for is done, such as a watched reward.
 */
public interface Callback {
    void onComplete();
}
