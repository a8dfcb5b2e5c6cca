/*
 * A pager adapter with one page per ShareOption constant, in declaration order. Each page is a
 * padded FrameLayout that wraps a square ImageView showing the option's icon on its background
 * color, which reacts to presses. The returned wrapper doubles as the page key, so
 * isViewFromObject compares identity and destroyItem removes that same view. A click on an image
 * reports its page position to the ItemClickedListener, which ShareCroppedImageView uses to center
 * or open the option.
 */
package com.torranex.mtvnewsapp.ui.cropper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.data.ShareOption;

public class ShareOptionAdapter extends PagerAdapter {

	/**
	 * Side length, in pixels, of each option image.
	 */
	private final int optionSize;

	private ItemClickedListener itemClickedListener;

	public ShareOptionAdapter(final int optionSize) {
		this.optionSize = optionSize;
	}

	public void setItemClickedListener(ItemClickedListener selectedListener) {
		itemClickedListener = selectedListener;
	}

	@Override
	public int getCount() {
		return ShareOption.values().length;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public void destroyItem(ViewGroup container, final int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		Context ctx = container.getContext();
		// Position indexes values() directly, which stays in range because getCount returns the
		// same array's length.
		final ShareOption option = ShareOption.values()[position];

		int margin = (int) container.getResources().getDimension(R.dimen.share_option_margin);

		FrameLayout wrapper = new FrameLayout(ctx);
		// The wrapper is optionSize + margin square, e.g. 180 + 24 = 204 px, the same spacing
		// ShareCroppedImageView uses as its page offset.
		FrameLayout.LayoutParams wlp = new FrameLayout.LayoutParams(margin + optionSize, margin + optionSize, Gravity.CENTER);
		wrapper.setLayoutParams(wlp);
		wrapper.setPadding(margin, margin, margin, margin);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(optionSize, optionSize, Gravity.CENTER);

		ImageView image = new ImageView(ctx);

		image.setLayoutParams(lp);
		// CENTER draws the icon at its own size without scaling it to the square.
		image.setScaleType(ImageView.ScaleType.CENTER);
		image.setImageResource(option.imageResource);

		int color = ContextCompat.getColor(ctx, option.backgroundColorResource);
		Drawable bg;
		ColorDrawable defaultBg = new ColorDrawable(color);

		int rippleColor = ContextCompat.getColor(ctx, R.color.ripple_color);

		// do we support the ripple drawable?
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and later a ripple in ripple_color plays over the option's color.
			bg = new RippleDrawable(ColorStateList.valueOf(rippleColor), defaultBg, null);
		} else {
			float[] hsv = new float[3];
			Color.colorToHSV(color, hsv);
			// Lowers the HSV value by 10%, e.g. 0.8 becomes 0.72, to give the pressed shade.
			hsv[2] *= 0.9f; // slightly darker
			int pressedColor = Color.HSVToColor(hsv);
			ColorDrawable pressedBg = new ColorDrawable(pressedColor);

			StateListDrawable stateBg = new StateListDrawable();
			// A state list picks its first matching entry, so focused or pressed views get the
			// darker color before the enabled default is checked.
			stateBg.addState(new int[] { android.R.attr.state_focused }, pressedBg);
			stateBg.addState(new int[] { android.R.attr.state_pressed }, pressedBg);
			stateBg.addState(new int[] { android.R.attr.state_enabled }, defaultBg);

			bg = stateBg;
		}

		// setBackground exists only from Jelly Bean; older versions need setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			image.setBackground(bg);
		} else {
			image.setBackgroundDrawable(bg);
		}

		image.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (itemClickedListener != null) {
					// The position is captured when the page is created, so each image reports its
					// own option index.
					itemClickedListener.onItemClicked(position);
				}
			}
		});

		wrapper.addView(image);
		container.addView(wrapper);
		return wrapper;
	}

	public interface ItemClickedListener {
		void onItemClicked(int position);
	}

}
