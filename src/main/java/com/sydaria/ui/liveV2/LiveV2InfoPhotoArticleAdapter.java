/*
 * Builds rows for the live article list: each shows a friendly time, the author and HTML content
 * whose inline images are made tappable and replaced with loaded bitmaps. getView parses the HTML,
 * copies it into a SpannableStringBuilder with all spans removed, and for each original ImageSpan
 * puts a ClickableImageSpan over the same range and calls loadReplyImg. loadReplyImg tries the
 * image loader's memory cache, then its disk cache, and otherwise falls back to loadImageFromUrl;
 * each success swaps in a new ImageSpan sized by zoomImage. The builder is also stored as the
 * TextView's tag, so downloads that finish later can check that a recycled row still shows the
 * same content before updating it.
 */
package com.sydaria.ui.liveV2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sydaria.R;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.detail.ReplyItem;
import com.sydaria.bean.live.LiveV2InfoEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.ui.DisplayImagesActivity;
import com.sydaria.ui.community.fishcircle.SpanHelper;
import com.sydaria.utils.BitmapUtils;
import com.sydaria.utils.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 直播详情页图文列表
 */
public class LiveV2InfoPhotoArticleAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference; getData returns this same list, so callers that change it must then call
     * notifyDataSetChanged.
     */
    private List<LiveV2InfoEntity.LiveV2ArticleListEntity> mData;

    private ImageLoader imageLoader;

    public LiveV2InfoPhotoArticleAdapter(Context context, List<LiveV2InfoEntity.LiveV2ArticleListEntity> data) {
        mContext = context;
        mData = data;
        imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the position is past the end of the list.
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are recycled, and child lookups happen once per inflated view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_live_v2_info_photo_article, parent, false);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_list_item_live_v2_photo_article_time);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_list_item_live_v2_photo_article_name);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_list_item_live_v2_photo_article_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LiveV2InfoEntity.LiveV2ArticleListEntity article = (LiveV2InfoEntity.LiveV2ArticleListEntity) getItem(position);
        holder.tvTime.setText(StringUtils.friendly_time(article.postdate));
        holder.tvName.setText(article.author);

        Spanned htmlSpan = Html.fromHtml(article.content);
        holder.tvContent.setText(htmlSpan);
        // LinkMovementMethod makes links in the HTML clickable and also delivers taps to the
        // ClickableImageSpan objects added below.
        holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        final CharSequence text = holder.tvContent.getText();
        if (text instanceof Spannable) {
            Spannable spannable=(Spannable) text;
            // The copy has the same text, so span offsets read from the original still fit it;
            // tagging the view with it marks which content the row currently shows.
            SpannableStringBuilder style=new SpannableStringBuilder(text);
            holder.tvContent.setTag(style);
            // Every span is dropped from the copy, including the original ImageSpans, and the loop
            // puts back a clickable span and an image span for each image.
            style. clearSpans();
            ImageSpan[] imgSpans=spannable.getSpans(0, text.length(), ImageSpan.class);
            // One array is shared by all of the row's ClickableImageSpans and is filled as the
            // loop runs, so a tap later sees every URL; e.g. with three images, tapping the second
            // opens the viewer with three URLs and index 1.
            String[] mUrls =new String[imgSpans.length];
            for(int index=0;index<imgSpans.length;index++){
                ImageSpan imgSpan=imgSpans[index];
                mUrls[index] =imgSpan.getSource();
                ClickableImageSpan clickableImageSpan = new ClickableImageSpan(index, mUrls);
                style.setSpan(clickableImageSpan, spannable.getSpanStart(imgSpan),spannable. getSpanEnd(imgSpan),
                        Spanned. SPAN_EXCLUSIVE_EXCLUSIVE);
                // The image's index also selects the attachment whose stored size is used for
                // decoding.
                loadReplyImg(article,index , style, spannable, imgSpan, holder.tvContent);
            }
            // The final text goes through SpanHelper; cache hits inside loadReplyImg had already
            // set the builder directly.
            holder.tvContent.setText(SpanHelper.convertNormalStringToSpannableString(mContext, style));
        }
        return convertView;
    }

    // 回复列表的图片宽度
    private int targetReplyWidth;

    /**
     * 加载内容里的图片
     *
     * @param imgAttchIndex 图片显示在回复里的位置
     */
    private void loadReplyImg(LiveV2InfoEntity.LiveV2ArticleListEntity replyItem, final int imgAttchIndex, final SpannableStringBuilder style,
                              final Spannable spannable, final ImageSpan reRegImgSpanIndex, final TextView replyContentTV) {
        // Computed on first use from mContext; for example 256dp is 768 px at a 3x density.
        if (targetReplyWidth == 0) {
            targetReplyWidth = DensityUtil.dip2px(mContext, 256);
        }

        int width = targetReplyWidth;
        int height = 0;

        // Attachment sizes are used only when the list exists and has an entry at this image's
        // index; otherwise height stays 0.
        boolean hasAttchImg = CheckUtil.isValidate(replyItem.attchs) && replyItem.attchs.size() > imgAttchIndex;
        ReplyItem.Attch attch = null;
        if (hasAttchImg) {
            attch = replyItem.attchs.get(imgAttchIndex);
            // The height keeps the attachment's aspect ratio at the target width, e.g. a 1000x500
            // attachment with a 768 px target gives 768 * 500 / 1000 = 384; a width that is not
            // above 0 leaves height at 0.
            int widthTmp = StringUtils.toInt(attch.size_w, 10);
            int heightTmp = StringUtils.toInt(attch.size_h, 10);
            // 获取用于生成的本地图片的大概高度
            if (widthTmp > 0)
                height = targetReplyWidth * heightTmp / widthTmp;
        }

        // 1. 从内存缓存里获取
        List<Bitmap> bmps = MemoryCacheUtils.findCachedBitmapsForImageUri(reRegImgSpanIndex.getSource(), imageLoader.getImageLoader().getMemoryCache());
        // Only the first cached bitmap for the URI is used; a hit sets the span and returns at
        // once, with no tag check because this runs inside getView.
        if (CheckUtil.isValidate(bmps)) {
            Bitmap bitmap = bmps.get(0);
            if (bitmap != null) {
                ImageSpan imageSpan = new ImageSpan(zoomImage(bmps.get(0)));
                // The new image span covers the same range as the original one, alongside the
                // clickable span already there.
                style.setSpan(imageSpan, spannable.getSpanStart(reRegImgSpanIndex), spannable
                        .getSpanEnd(reRegImgSpanIndex), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replyContentTV.setText(style);
                return;
            }
        }

        // 2. 从硬盘缓存里获取
        File file = DiskCacheUtils.findInCache(reRegImgSpanIndex.getSource(), imageLoader.getImageLoader().getDiskCache());
        // A missing cache file, or a path that is not a regular file, sends the image to the
        // network loader.
        if (file == null || !file.isFile()) {
            // 3. 下载显示
            loadImageFromUrl(style, spannable, reRegImgSpanIndex, replyContentTV);
            return;
        }

        Bitmap loadedImage = null;

        // Without attachment sizes, height stays 0 and the ratio comes from the file. The decode
        // asks for the target size, e.g. 512 px wide for a 512 px target.
        if (width <= 0 || height <= 0) {
            float ratio = BitmapUtils.getAspectRatio(file.getAbsolutePath());
            loadedImage = BitmapUtils.decodeSampledBitmapFromFile(file.getAbsolutePath(),
                                                                  targetReplyWidth, (int) (targetReplyWidth / ratio));
        } else {
            loadedImage = BitmapUtils.decodeSampledBitmapFromFile(file.getAbsolutePath(),
                                                                  width, height);
        }

        // If decoding yields no bitmap, the image is fetched from its URL instead.
        if (loadedImage != null) {
            ImageSpan imageSpan = new ImageSpan(zoomImage(loadedImage));
            style.setSpan(imageSpan, spannable.getSpanStart(reRegImgSpanIndex), spannable
                    .getSpanEnd(reRegImgSpanIndex), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            replyContentTV.setText(style);
            return;
        } else {
            // 4. 硬盘的图也无法生成bitmap,那就只能去下载了
            loadImageFromUrl(style, spannable, reRegImgSpanIndex, replyContentTV);
        }
    }

    /**
     * Downloads the image at the span's source URI: a placeholder is shown when loading starts and
     * is replaced by the bitmap on success or kept on failure. Results are applied only if the
     * TextView's tag is still this builder, because scrolling may have rebound the view to another
     * row meanwhile.
     */
    private void loadImageFromUrl(final SpannableStringBuilder style, final Spannable spannable, final ImageSpan imgSpan, final TextView replyContentTV) {
        imageLoader.loadImage(imgSpan.getSource(), imageLoader.getDefaultDisplayOptions(),
                              new SimpleImageLoadingListener() {

                                  @Override
                                  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                      super
                                              .onLoadingComplete(imageUri, view, loadedImage);
                                      // Reference comparison: getView gives a rebound row a new
                                      // builder as its tag, so a late result for the old content
                                      // is dropped.
                                      if (loadedImage != null && replyContentTV.getTag() == style) {
                                          ImageSpan imageSpan = new ImageSpan(zoomImage(loadedImage));
                                          style.setSpan(imageSpan,
                                                        spannable.getSpanStart(imgSpan), spannable
                                                                .getSpanEnd(imgSpan),
                                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                          replyContentTV.setText(style);
                                      }
                                  }

                                  @Override
                                  public void onLoadingFailed(String imageUri, View view,
                                                              FailReason failReason) {
                                      // Same check as on success; the placeholder is set again
                                      // only for the row that asked.
                                      if (replyContentTV.getTag() != style) {
                                          return;
                                      }
                                      // Bounds are set to the drawable's intrinsic size because an
                                      // ImageSpan draws its drawable within those bounds.
                                      Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.pic_default_small);
                                      drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                                      ImageSpan imageSpan = new ImageSpan(drawable);
                                      style.setSpan(imageSpan, spannable.getSpanStart(imgSpan),
                                                    spannable.getSpanEnd(imgSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                      replyContentTV.setText(style);
                                  }

                                  @Override
                                  public void onLoadingStarted(String imageUri, View view) {
                                      // No tag check here; the placeholder goes into this call's
                                      // own builder.
                                      Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.pic_default_small);
                                      drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                                      ImageSpan imageSpan = new ImageSpan(drawable);
                                      style.setSpan(imageSpan, spannable.getSpanStart(imgSpan),
                                                    spannable.getSpanEnd(imgSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                      replyContentTV.setText(style);
                                  }
                              });
    }

    /**
     * 对Bitmap进行等比例缩放
     *
     * @param bgimage 图片的Bitmap
     * @return 返回缩放后的Drawable
     */
    @SuppressWarnings("deprecation")
    public BitmapDrawable zoomImage(Bitmap bgimage) {
        // Only shrinks: an image at least as wide as the target is scaled to the target width with
        // its ratio kept, e.g. 1024x768 with a 768 px target becomes 768x576, while a narrower
        // image keeps its own size. A null bitmap yields null.
        BitmapDrawable tempDrawable = null;
        if (bgimage != null) {
            // 获取图片的宽和高
            int bmpwidth = bgimage.getWidth();
            int bmpheight = bgimage.getHeight();
            // 定义预转换成的图片的宽度和高度
            int scaleWidth = bmpwidth;
            int scaleHeight = bmpheight;
            if (bmpwidth >= targetReplyWidth) {
                scaleWidth = targetReplyWidth;
                scaleHeight = targetReplyWidth * bmpheight / bmpwidth;
            }

            tempDrawable = new BitmapDrawable(bgimage);
            // Only the bounds change; the bitmap is not resized but is drawn scaled into these
            // bounds.
            tempDrawable.setBounds(0, 0, scaleWidth, scaleHeight);
        }
        return tempDrawable;
    }

    /**
     * Holds the row's shared URL array and this image's position in it, and on a tap opens
     * DisplayImagesActivity with both.
     */
    class ClickableImageSpan extends ClickableSpan {

        String[] mUrls;
        int mIndex;

        public ClickableImageSpan(int index, String[] url) {
            mUrls = url;
            mIndex = index;
        }

        public void setIndex(int index) {
            mIndex = index;
        }

        public void setUrls(String[] urls) {
            this.mUrls = urls;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, DisplayImagesActivity.class);
            // Lets startActivity work when mContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putStringArray("urls", mUrls);
            bundle.putInt("index", mIndex);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }


    /**
     * Returns the list the adapter displays, not a copy.
     */
    public List<LiveV2InfoEntity.LiveV2ArticleListEntity> getData() {
        return mData;
    }

    private static final class ViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
    }
}
