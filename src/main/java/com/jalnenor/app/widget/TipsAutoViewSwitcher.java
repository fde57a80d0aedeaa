/*
 * ViewSwitcher that serves as its own ViewFactory, inflating tips_exchange_text for its child
 * views. It animates swaps with a pair of 550 ms linear in and out animations loaded from
 * resources. Both animations are built once in the constructor and kept in fields so they can be
 * compared and restored later. chainAnimations puts the stored animations back when the switcher
 * holds other ones. It also adds listeners that restore the opposite stored animation when each
 * one ends.
 */
package com.jalnenor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ViewSwitcher;

import com.zhiqianba.app.R;

public class TipsAutoViewSwitcher extends ViewSwitcher implements
        ViewSwitcher.ViewFactory {

    /**
     * Kept for inflating the child views in makeView.
     */
    private Context context;

    private Animation inAnimation, outAnimation;

    public TipsAutoViewSwitcher(Context context) {
        this(context, null);
    }

    public TipsAutoViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAnimations();
    }

    private void initAnimations() {

        // The factory is set before anything else, because ViewSwitcher calls makeView here to
        // create its two children.
        setFactory(this);

        inAnimation = createInAnimation();
        outAnimation = createOutAnimation();

        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    private Animation createInAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.home_viewswitch_in);
        // This duration overrides whatever duration the animation resource declares.
        animation.setDuration(550);
        // fillAfter keeps the animation's end state applied once it finishes, so a view moved out
        // stays out until its next animation.
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    private Animation createOutAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.home_viewswitcher_out);
        animation.setDuration(550);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    public void chainAnimations() {
        // Compared by reference: the stored animation and its listener are only put back when some
        // other in animation has been set.
        if (getInAnimation() != inAnimation) {
            setInAnimation(inAnimation);
            inAnimation
                    .setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // When the in animation finishes, the stored out animation is restored
                            // too.
                            setOutAnimation(outAnimation);
                        }
                    });
        }
        if (getOutAnimation() != outAnimation) {
            setOutAnimation(outAnimation);
            outAnimation
                    .setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            setInAnimation(inAnimation);
                        }
                    });
        }
    }

    @Override
    public View getNextView() {
        return super.getNextView();
    }

    @Override
    public View makeView() {
        // The view is inflated with no parent, and ViewSwitcher supplies default layout params
        // when it adds the view.
        return View.inflate(context, R.layout.tips_exchange_text, null);
    }
}
