/*
 * Overlay that plays an intro animation: the logo fades in and grows. After that, either a
 * sequence of tutorial views appears, or the whole overlay fades out and removes itself. Its
 * fields are filled in onFinishInflate, first by injection and then by view binding, so
 * startIntroAnimation can only run after inflation. close is the single exit: it notifies the
 * optional listener, records the tutorial as seen, and detaches the view. In the tutorial path,
 * close runs only after a tap on the close button.
 */
package com.torranex.mtvnewsapp.ui.misc;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.data.SeenTutorial;
import com.torranex.mtvnewsapp.data.prefs.BooleanPreference;
import com.torranex.mtvnewsapp.modules.Injector;

import javax.inject.Inject;

public class SplashScreen extends FrameLayout {

    @Bind(R.id.splash_background)
    View bg;
    @Bind(R.id.splash_close)
    ImageView closeBtn;
    @Bind(R.id.splash_logo)
    ImageView logo;
    @Bind(R.id.splash_copy)
    ImageView copy;
    @Bind(R.id.splash_instructions)
    ImageView instructions;
    @Bind(R.id.splash_arrow)
    ImageView arrow;
    @Bind(R.id.splash_fab)
    FloatingActionButton fab;

    /**
     * Set by injection in onFinishInflate; close writes true to it.
     */
    @Inject
    @SeenTutorial
    BooleanPreference seenTutorial;

    /**
     * May stay null, and close checks for that before calling it.
     */
    private SplashClosedListener closedListener;

    public SplashScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Injection runs before binding, and both need the inflated children, which is why this
        // waits for onFinishInflate rather than the constructor.
        Injector.obtain(getContext()).inject(this);
        ButterKnife.bind(this);
    }

    public void startIntroAnimation(final boolean withTutorial) {
        // The target scale is relative to the current scale: for example, 0.2 grows to 1.0. A
        // second call would grow the logo five times again.
        float inflateBy = logo.getScaleX() * 5;
        // Stage one: after a 500 ms delay, the logo fades in and grows over 500 ms. Its end
        // listener picks the next stage.
        ViewCompat.animate(logo)
                .alpha(1f)
                .scaleX(inflateBy)
                .scaleY(inflateBy)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(500)
                .setStartDelay(500)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                        if (withTutorial) {
                            float yDelta = getResources().getDimension(R.dimen.splash_logo_move_distance);
                            // The view's animator keeps its listener across animations, so it is
                            // cleared here. Otherwise, the end of this move would run the
                            // stage-two listener a second time.
                            ViewCompat.animate(logo)
                                    .setListener(null)
                                    .translationY(yDelta)
                                    .setInterpolator(new FastOutSlowInInterpolator())
                                    .setDuration(1000)
                                    .setStartDelay(700);
                            // Delays are counted from the end of stage one. The logo and
                            // background start at 700 ms, the close button, copy and instructions
                            // at 1000 ms, the arrow at 1500 ms, and the FAB at 1700 ms.
                            ViewCompat.animate(bg)
                                    .alpha(0.9f)
                                    .setDuration(200)
                                    .setStartDelay(700);
                            ViewCompat.animate(closeBtn)
                                    .alpha(1f)
                                    .setDuration(500)
                                    .setStartDelay(1000);
                            ViewCompat.animate(copy)
                                    .alpha(1f)
                                    .setDuration(500)
                                    .setStartDelay(1000);
                            ViewCompat.animate(instructions)
                                    .alpha(1f)
                                    .setDuration(500)
                                    .setStartDelay(1000);
                            ViewCompat.animate(arrow)
                                    .alpha(1f)
                                    .setDuration(1000)
                                    .setStartDelay(1500);
                            // Moving to 0 brings the FAB back to its layout position, from
                            // whatever offset it starts at.
                            ViewCompat.animate(fab)
                                    .translationY(0)
                                    .setInterpolator(new FastOutSlowInInterpolator())
                                    .setDuration(1000)
                                    .setStartDelay(1700);
                        } else {
                            // Without the tutorial, the whole overlay fades over 1000 ms and then
                            // closes itself.
                            ViewCompat.animate(SplashScreen.this)
                                    .alpha(0)
                                    .setDuration(1000)
                                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(View view) {
                                            super.onAnimationEnd(view);
                                            close();
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Notifies the listener, marks the tutorial as seen, then removes this view from its parent;
     * once removed, a later call (the fade's end after a tap on close) does nothing.
     */
    public void close() {
        // This guard is what makes repeated calls do nothing once the view has been removed.
        if (getParent() == null) {
            return;
        }
        // The listener runs while the view is still attached, before the preference is set.
        if (closedListener != null) {
            closedListener.onClosed();
        }
        seenTutorial.set(true);
        ((ViewGroup) getParent()).removeView(this);
    }

    @OnClick(R.id.splash_close)
    void onCloseClicked() {
        close();
    }

    public void setClosedListener(SplashClosedListener listener) {
        this.closedListener = listener;
    }

    /**
     * Called once, from close, before the overlay leaves its parent.
     */
    public interface SplashClosedListener {
        void onClosed();
    }
}
