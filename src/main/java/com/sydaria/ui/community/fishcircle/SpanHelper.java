/*
 * Turns HTML and forum markup into styled text for a TextView. loadRichText is the entry point: it
 * makes link spans clickable and blue, makes image spans clickable and starts loading their
 * bitmaps, then swaps bracketed emotion codes for drawables. Images come from the memory cache,
 * then the disk cache, then the network; the network path finishes after loadRichText has
 * returned, and it edits the same builder and calls setText again. convertNormalStringToAt is a
 * separate helper that draws at-user tags as name bitmaps over the tag text.
 */
package com.sydaria.ui.community.fishcircle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sydaria.R;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.common.UrlParse;
import com.sydaria.ui.DisplayImagesActivity;
import com.sydaria.utils.BitmapUtils;
import com.sydaria.utils.Functions;
import com.sydaria.utils.ImageLoader;
import com.sydaria.utils.SystemUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanHelper {

	/**
	 * A match counts as an emotion only if its length, brackets included, is under 8: "[smile]" is
	 * 7 and is kept, while "[abcdef]" is 8 and is skipped.
	 */
	private static final int EMOJI_LENGTH = 8;
	public static final int SPAN_EMOTION_TYPE = 0;              //表情类型的Span
	public static final int SPAN_EMOTION_TYPE_SMALL = 1;        //小表情类型的Span

	/**
	 * The lazy group stops at the first closing bracket, so "[a][b]" gives two matches, not one;
	 * whitespace inside the brackets prevents a match.
	 */
	private static final Pattern EMOTION_PATTERN = Pattern.compile("\\[(\\S+?)\\]"); //表情规则

	/**
	 * Matches "[atuser=<digits>]<name>[/atuser]". The name may hold ASCII letters, digits,
	 * underscore, hyphen or CJK ideographs, so a name with a space or other punctuation is left as
	 * plain text.
	 */
	private static final Pattern AT_PATTERN = Pattern.compile("\\[atuser=\\d+\\][A-Za-z0-9_\\-\\u4e00-\\u9fa5]+\\[/atuser\\]");//At规则

	/**
	 * SpannableString内容 代表at内容
	 *
	 * @param context
	 * @param style    SpannableString
	 * @return
	 */
	public static Spannable convertNormalStringToAt(Context context,Spannable style){
		if (!TextUtils.isEmpty(style)){
			Matcher m =AT_PATTERN.matcher(style);
			while (m.find()) {
				String gro = m.group();
				// 起始位置
				int start = m.start();
				// 结束位置
				int end = m.end();
				// The name lies between the first ']' and the last '['. For
				// "[atuser=12]bob[/atuser]", indexOf gives 10 and lastIndexOf gives 14, so
				// substring(11, 14) is "bob".
				String username = gro.substring(gro.indexOf("]") + 1,gro.lastIndexOf("["));
				Bitmap bitmap = Functions
						.getNameBitmap(context, username);
				// If there is no usable bitmap, the raw tag text stays visible.
				if (bitmap != null && !bitmap.isRecycled()) {
					ImageSpan imageSpan = new ImageSpan(context, bitmap);
					// The span covers the whole tag, so the markup is drawn as the name bitmap
					// instead of as text.
					style.setSpan(imageSpan, start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return style;
	}

	public static void loadRichText(Context context, TextView view, String content) {
		loadRichText(context, view, content, SPAN_EMOTION_TYPE_SMALL);
	}

	/**
	 * 加载html显示文本
	 *
	 * @param context    上下文
	 * @param view       TextView
	 * @param content    字符串
	 * @param emojiStyle emoji显示风格
	 */
	public static void loadRichText(Context context, TextView view, String content, @SpanType int emojiStyle) {
		// A null view is a no-op, while empty content clears any earlier text.
		if (null == view) {
			return;
		}

		if (TextUtils.isEmpty(content)) {
			view.setText("");
			return;
		}
		// Html.fromHtml turns <a> into URLSpan and <img> into ImageSpan carrying its src. Copying
		// it into a builder makes it mutable, so spans can be swapped.
		SpannableStringBuilder style = new SpannableStringBuilder(Html.fromHtml(content));
		URLSpan[] urls = style.getSpans(0, style.length(), URLSpan.class);
		if (urls.length > 0) {
			for (URLSpan urlSpan : urls) {
				ClickableUrlSpan span = new ClickableUrlSpan(context, urlSpan
						.getURL());
				// The start and end are read from the old URLSpan before removeSpan below. Once it
				// is detached, its positions can no longer be looked up.
				style.setSpan(span, style.getSpanStart(urlSpan), style
						.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new ForegroundColorSpan(Color.BLUE), style.getSpanStart(urlSpan), style.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.removeSpan(urlSpan);
			}
			// Without LinkMovementMethod, taps never reach the ClickableSpan onClick handlers.
			view.setMovementMethod(LinkMovementMethod.getInstance());
		}

		ImageSpan[] imgSpans = style.getSpans(0, style.length(), ImageSpan.class);
		if (imgSpans.length > 0) {
			// Every ClickableImageSpan holds this same array, which is filled as the loop runs. By
			// the time a user taps, every entry is set, and each span keeps its own position in
			// it.
			String[] urlList = new String[imgSpans.length];
			int index = 0;
			for (ImageSpan imgSpan : imgSpans) {
				urlList[index] = imgSpan.getSource();

				ClickableImageSpan clickableImageSpan = new ClickableImageSpan(context, index, urlList);
				style.setSpan(clickableImageSpan, style.getSpanStart(imgSpan), style.getSpanEnd(imgSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// This may call setText right away with the partly built text. The final setText
				// below shows the same builder with every span added.
				loadHtmlImg(view, style, imgSpan);

				index++;
			}

			view.setMovementMethod(LinkMovementMethod.getInstance());
		}
		// Emotion codes are replaced last, in place, on the same builder that the image loaders
		// keep editing.
		view.setText(convertNormalStringToSpannableString(context, style, emojiStyle));
	}


	/**
	 * 将表情对用的string转换成SpannableStringBuilder
	 *
	 * @param context
	 * @param str     原始字符串
	 * @return
	 */
	public static SpannableStringBuilder convertNormalStringToSpannableString(Context context, SpannableStringBuilder str) {
		return convertNormalStringToSpannableString(context, str, SPAN_EMOTION_TYPE_SMALL);
	}

	/**
	 * 将表情对用的string转换成SpannableStringBuilder
	 *
	 * @param context
	 * @param str     原始字符串
	 * @param type    Span表情显示风格
	 * @return
	 */
	public static SpannableStringBuilder convertNormalStringToSpannableString(Context context, SpannableStringBuilder str, @SpanType int type) {
		// A null context or empty text returns the input untouched.
		if (context == null || TextUtils.isEmpty(str)) {
			return str;
		}
		Matcher m = EMOTION_PATTERN.matcher(str);
		while (m.find()) {
			String gro = m.group(0);
			// 起始位置
			int start = m.start();
			// 结束位置
			int end = m.end();

			// The face map is keyed by the full bracketed text, such as "[smile]", and maps to a
			// drawable resource id.
			if (end - start < EMOJI_LENGTH
					&& FishApplication.getApplication().getFaceMap().containsKey(gro)) {
				int face = FishApplication.getApplication().getFaceMap().get(gro);
				switch (type) {
					case SPAN_EMOTION_TYPE:
						// The full-size resource bitmap, aligned to the bottom of the text line.
						Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), face);
						if (bitmap != null) {
							ImageSpan imageSpan = new ImageSpan(context, bitmap, DynamicDrawableSpan.ALIGN_BOTTOM);
							str.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						break;
					case SPAN_EMOTION_TYPE_SMALL:
						Drawable drawable = context.getResources().getDrawable(face);
						if (drawable != null) {
							// The small style draws at half the intrinsic size, so a 48x48
							// drawable is shown at 24x24.
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
							ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
							str.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						break;
				}
			}
		}
		return str;
	}

	/**
	 * 动态加载图片
	 *
	 * @param textView
	 * @param style
	 * @param imgSpan
	 */
	private static void loadHtmlImg(final TextView textView, final SpannableStringBuilder style, final ImageSpan imgSpan) {
		if (null == textView || null == imgSpan) {
			return;
		}

		String imageUrl = imgSpan.getSource();
		if (TextUtils.isEmpty(imageUrl)) {
			return;
		}

		final Context context = textView.getContext();
		// The default width is the screen width minus 10dp and 46dp, which leaves room beside the
		// text.
		int targetWidth = SystemUtils.getScreenWidth() - DensityUtil.dip2px(context, 10) - DensityUtil.dip2px(context, 46);

		//表情大小固定40dp
		if (imageUrl.contains("/smile/") && imageUrl.contains(".gif")) {
			targetWidth = DensityUtil.dip2px(context, 40);
		}

		ImageLoader imageLoader = ImageLoader.getInstance(context);
		// The memory cache is tried first, and the first cached bitmap for this URI is used.
		List<Bitmap> bmp = MemoryCacheUtils.findCachedBitmapsForImageUri(imgSpan.getSource(), imageLoader.getImageLoader().getMemoryCache());
		if (CheckUtil.isValidate(bmp) && bmp.get(0) != null) {
			ImageSpan span = new ImageSpan(zoomImage(context, bmp.get(0)));
			style.setSpan(span, style.getSpanStart(imgSpan), style.getSpanEnd(imgSpan), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

			textView.setText(style);
		} else {
			File file = DiskCacheUtils.findInCache(imageUrl, imageLoader.getImageLoader().getDiskCache());
			if (file != null && file.isFile()) {
				float ratio = BitmapUtils.getAspectRatio(file.getAbsolutePath());
				// The height comes from the aspect ratio. With a target width of 912 and a ratio
				// of 1.5, the requested size is 912x608.
				Bitmap loadedImage = BitmapUtils.decodeSampledBitmapFromFile(file.getAbsolutePath(), targetWidth, (int) (targetWidth / ratio));
				if (loadedImage != null) {
					ImageSpan span = new ImageSpan(zoomImage(context, loadedImage));
					style.setSpan(span, style.getSpanStart(imgSpan), style.getSpanEnd(imgSpan), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

					textView.setText(style);
				} else {
					// If a cached file fails to decode, it falls back to the network, just as a
					// cache miss does.
					loadImageFromUrl(textView, style, imgSpan);
				}
			} else {
				loadImageFromUrl(textView, style, imgSpan);
			}
		}
	}

	/**
	 * 从网络加载图片
	 *
	 * @param textView
	 * @param style
	 * @param imgSpan
	 */
	private static void loadImageFromUrl(final TextView textView, final SpannableStringBuilder style, final ImageSpan imgSpan) {
		final Context context = textView.getContext();
		ImageLoader imageLoader = ImageLoader.getInstance(context);
		// The load runs asynchronously. On success, the callback replaces the span over the
		// original image range and resets the text; on failure, the original span is left as it
		// is.
		imageLoader.loadImage(imgSpan.getSource(), imageLoader.getDefaultDisplayOptions(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
			                            FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (loadedImage != null) {
					ImageSpan span = new ImageSpan(zoomImage(context, loadedImage));
					style.setSpan(span, style.getSpanStart(imgSpan), style.getSpanEnd(imgSpan), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

					textView.setText(style);
				}
			}

			private void loadDefault() {
				Drawable drawable = ContextCompat.getDrawable(context, R.drawable.pic_default_small);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				ImageSpan span = new ImageSpan(drawable);
				style.setSpan(span, style.getSpanStart(imgSpan), style.getSpanEnd(imgSpan), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.setText(style);
			}
		});
	}

	/**
	 * 图片缩放
	 *
	 * @param context
	 * @param bmp
	 * @return
	 */
	private static BitmapDrawable zoomImage(Context context, Bitmap bmp) {

		// Images are capped at 256dp wide; narrower bitmaps keep their own pixel size.
		int targetPicWidth = DensityUtil.dip2px(context, 256);

		BitmapDrawable drawable;

		if (null == bmp) {
			drawable = null;
		} else {
			int bmpWidth = bmp.getWidth();
			int bmpHeight = bmp.getHeight();

			int scaleWidth = bmpWidth;
			int scaleHeight = bmpHeight;
			// Scaling keeps the aspect ratio with integer division. A 1024x768 bitmap with a 768px
			// cap gets 768x576 bounds.
			if (bmpWidth >= targetPicWidth) {
				scaleWidth = targetPicWidth;
				scaleHeight = targetPicWidth * bmpHeight / bmpWidth;
			}
			// Only the drawing bounds change; the bitmap itself is not resized.
			drawable = new BitmapDrawable(bmp);
			drawable.setBounds(0, 0, scaleWidth, scaleHeight);
		}
		return drawable;
	}

	/**
	 * Link taps go to UrlParse instead of URLSpan's default handling.
	 */
	private static final class ClickableUrlSpan extends URLSpan {

		private Context context;
		private String url;

		public ClickableUrlSpan(Context context, String url) {
			super(url);
			this.context = context;
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			if (!TextUtils.isEmpty(url)) {
				UrlParse.parseUrl(url, context);
			}
		}
	}

	/**
	 * Tapping an image opens DisplayImagesActivity with every image URL from the text and the
	 * position of the tapped one.
	 */
	private static final class ClickableImageSpan extends ClickableSpan {

		private Context mContext;
		private String[] mUrls;
		private int mIndex;

		public ClickableImageSpan(Context context, int index, String[] urls) {
			mContext = context;
			mUrls = urls;
			mIndex = index;
		}

		public void setIndex(int index) {
			mIndex = index;
		}

		public void setUrls(String[] urls) {
			mUrls = urls;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, DisplayImagesActivity.class);
			// NEW_TASK is needed because the context may not be an Activity, and starting an
			// activity from a non-Activity context requires this flag.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putStringArray("urls", mUrls);
			bundle.putInt("index", mIndex);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Lint limits the emoji style arguments to the two constants. It is source-retained only, so
	 * nothing is checked at runtime.
	 */
	@IntDef({SPAN_EMOTION_TYPE, SPAN_EMOTION_TYPE_SMALL})
	@Retention(RetentionPolicy.SOURCE)
	public @interface SpanType {}
}
