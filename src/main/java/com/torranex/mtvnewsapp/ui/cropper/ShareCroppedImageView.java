/*
 * A screen layout that shows an image in a square crop frame, with either a snapping pager of
 * share options or only a share fab beneath it. After inflation it binds its child views and runs
 * setupControls. That method sizes the frame from the screen width and uses the height left over
 * to decide which controls appear. Tapping a pager option centers it first, and a second tap
 * reports it through ShareOptionSelected; the fab always reports ShareOption.More. Cancel notifies
 * CancelClickedListener and finishes the hosting Activity. The host sets the image with
 * setImageUri and reads the crop with bitmapFromFrame.
 */
package com.torranex.mtvnewsapp.ui.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.data.ShareOption;
import com.torranex.mtvnewsapp.ui.misc.LetterSpacingButton;

public class ShareCroppedImageView extends RelativeLayout {

	/**
	 * Stays null when setupControls chooses the fab-only layout, because the adapter is only
	 * created when the pager is shown.
	 */
	ShareOptionAdapter shareAdapter;

	@Bind(R.id.share_pager) ViewPager sharePager;
	@Bind(R.id.screenshot_frame) CropImageFrame frame;
	@Bind(R.id.cancel_btn) LetterSpacingButton cancelBtn;
	@Bind(R.id.share_cancel_wrapper) LinearLayout cancelBtnWrapper;
	@Bind(R.id.share_fab) FloatingActionButton shareFab;

	/**
	 * Both listeners are optional; every call site checks for null before invoking them.
	 */
	private ShareOptionSelected shareOptionSelectedListener;
	private CancelClickedListener cancelClickedListener;

	public ShareCroppedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();

		// The bound fields are null until this call, so it must run before setupControls touches
		// them.
		ButterKnife.bind(this);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			cancelBtn.setFakeLetterSpacing(0.8f);
		}

		setupControls();
	}

	private void setupControls() {

		// square crop frame, sized to the screen width minus the horizontal margins
		Resources res = getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();

		float frameHorizMargin = res.getDimension(R.dimen.image_cropper_horiz_margin);
		// For example, a width of 1080 px and a margin of 48 px give a 984 px square frame.
		float frameSize = metrics.widthPixels - 2 * frameHorizMargin;
		float screenHeight = metrics.heightPixels;
		RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams((int) frameSize, (int) frameSize);
		frameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		frameLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		frame.setLayoutParams(frameLayoutParams);

		TypedValue tv = new TypedValue();
		float actionBarHeight;
		// The theme's actionBarSize is used when it resolves; the fallback reads the live action
		// bar height and requires the context to be an Activity.
		if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		} else {
			actionBarHeight = ((Activity) getContext()).getActionBar().getHeight();
		}

		float pagerHeight = res.getDimension(R.dimen.share_pager_max_height);
		float optionSize = res.getDimension(R.dimen.share_option);
		float margin = res.getDimension(R.dimen.default_margin);

		float cancelBtnHeight = res.getDimension(R.dimen.share_cancel_btn_height);
		float cancelBtnBottomMargin = res.getDimension(R.dimen.share_cancel_btn_bottom_margin);

		float dblMargin = 2 * margin;

		// Height left under the action bar and the frame, e.g. 1920 - (168 + 984) = 768 px.
		float availableControlsHeight = screenHeight - (actionBarHeight + frameSize);

		// if the option size is too large for the available view, only show the fab
		if (pagerHeight + dblMargin > availableControlsHeight) { // plus some padding space
			shareFab.setVisibility(View.VISIBLE);
			cancelBtnWrapper.setVisibility(View.GONE);
			sharePager.setVisibility(View.GONE);
		} else {

			// hide the cancel button if there is no space for it
			if (pagerHeight + dblMargin + cancelBtnHeight + cancelBtnBottomMargin > availableControlsHeight) {
				cancelBtnWrapper.setVisibility(View.GONE);
			}

			shareAdapter = new ShareOptionAdapter((int) optionSize);

			int optionMargin = (int) res.getDimension(R.dimen.share_option_margin);
			// Each page is full width, but the negative page margin of widthPixels - offset places
			// neighbours only offset pixels apart, so several options show at once. For example,
			// 180 + 24 gives offset 204 and a page margin of -876.
			int offset = (int) optionSize + optionMargin;
			int pagerMargin = metrics.widthPixels - offset;

			// This is the transform position of a direct neighbour, e.g. 204 / 1080 ≈ 0.189. The
			// added 0.001 keeps that neighbour's percentage just under 1.
			float positionOffset = (offset * 1f / metrics.widthPixels) + 0.001f;

			// Keeping every option instantiated matters because the narrow spacing makes pages far
			// from the current one visible.
			sharePager.setOffscreenPageLimit(shareAdapter.getCount());
			sharePager.setPageMargin(-pagerMargin);
			sharePager.setAdapter(shareAdapter);

			sharePager.setCurrentItem(ShareOption.Instagram.ordinal()); // start with Instagram in center

			// add some scaling and margin transformations to the snapping pages
			sharePager.setPageTransformer(true, new ViewPager.PageTransformer() {

				private static final float MAX_SCALE = 1.4f;
				private static final float SCALE_FACTOR = 0.4f;
				private final int LARGE_MARGIN = 4 * optionMargin;

				@Override
				public void transformPage(View page, float position) {
					// For the centered page, percentage is 0, giving scale 1.4 and no shift. A
					// neighbour sits near 1, giving scale 1.0 and a shift of about 4 ×
					// optionMargin. Pages farther out stay at scale 1 because of the max, and
					// their shift is capped at LARGE_MARGIN.
					float percentage = Math.abs(position) / positionOffset;
					float scaleFactor = Math.max(1, Math.min(MAX_SCALE, MAX_SCALE - SCALE_FACTOR * percentage));
					float marginFactor = Math.min(LARGE_MARGIN, LARGE_MARGIN * percentage);
					page.setScaleX(scaleFactor);
					page.setScaleY(scaleFactor);
					// Pages left of center shift further left and pages to the right shift right,
					// opening space around the enlarged center item.
					if (position < 0) {
						page.setTranslationX(-marginFactor);
					} else {
						page.setTranslationX(marginFactor);
					}
				}
			});

			shareAdapter.setItemClickedListener(new ShareOptionAdapter.ItemClickedListener() {
				@Override
				public void onItemClicked(final int position) {
					// The first tap on an option only scrolls it to the center; a tap on the
					// option already centered counts as choosing it.
					if (sharePager.getCurrentItem() != position) { // not selected yet, select it
						sharePager.setCurrentItem(position);
					} else if (shareOptionSelectedListener != null) { // already selected, consider as actual open
						// Adapter positions follow ShareOption.values() order, so the position
						// maps straight back to its option.
						shareOptionSelectedListener.onShareOptionSelected(ShareOption.values()[position]);
					}
				}

			});
		}
	}

	public void setImageUri(String uri) {
		frame.setImage(ImageSource.uri(uri));
	}

	public void setImageUri(Uri uri) {
		frame.setImage(ImageSource.uri(uri));
	}

	public void setShareOptionSelectedListener(ShareOptionSelected listener) {
		shareOptionSelectedListener = listener;
	}

	/**
	 * Returns whatever the crop frame produces for the image it currently shows.
	 */
	public Bitmap bitmapFromFrame() {
		return frame.crop();
	}

	/**
	 * The listener is notified before the hosting Activity finishes; the context must be an
	 * Activity.
	 */
	@OnClick(R.id.cancel_btn)
	void onCancelClicked() {
		if (cancelClickedListener != null) {
			cancelClickedListener.onCancelClicked();
		}
		((Activity) getContext()).finish();
	}

	@OnClick(R.id.share_fab)
	void onShareFabClicked() {
		// Reports More whatever option the pager has centered.
		if (shareOptionSelectedListener != null) {
			shareOptionSelectedListener.onShareOptionSelected(ShareOption.More);
		}
	}

	public void setOnCancelClickedListener(CancelClickedListener listener) {
		cancelClickedListener = listener;
	}

	public interface ShareOptionSelected {
		void onShareOptionSelected(ShareOption option);
	}

	public interface CancelClickedListener {
		void onCancelClicked();
	}


}
