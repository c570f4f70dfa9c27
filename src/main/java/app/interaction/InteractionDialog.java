/*
 * A centred dialog with a full-size ad image and a small round close button at its top-right
 * corner, sized in dp by its caller. Its overridden show and dismiss forward to an optional
 * DialogListener after the platform work. The back key and outside touches do not close it, so it
 * closes through code such as the close button's handler.
 */
package app.interaction;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bianxianmao.sdk.R;

import app.util.DensityUtil;

public class InteractionDialog extends Dialog {

    public ImageView closeButton;

    public ImageView imageView;

    public DialogListener listener;

    public InteractionDialog(@NonNull Context context, int width, int height) {
        super(context, R.style.bxm_sdk_dialog);
        // Callers pass dp, and these lines convert them to pixels before the window is sized, so
        // 300 becomes 300 times the display density.
        width = DensityUtil.dpToPx(context, width);
        height = DensityUtil.dpToPx(context, height);
        setupLayout(context, width, height);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public final void setupLayout(Context context, int width, int height) {

        // 铺满
        final ViewGroup.LayoutParams LP_MATCH_PARENT = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout root = new RelativeLayout(context);
        // The root is fully transparent, so only the image and the button are visible in the
        // window.
        root.setBackgroundColor(0x0);

        // 创建广告大图
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // -1 is MATCH_PARENT, so the image fills the root, and FIT_XY stretches it to the dialog
        // size without keeping its aspect ratio.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

        // 创建广告关闭按钮
        closeButton = new ImageView(context);
        final int CLOSE_SIZE = DensityUtil.dpToPx(context, 28.0F);
        RelativeLayout.LayoutParams closeParam =
                new RelativeLayout.LayoutParams(CLOSE_SIZE, CLOSE_SIZE);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The button is 28 dp square and is inset 6 dp from the right and top edges.
        closeParam.rightMargin = closeParam.topMargin = DensityUtil.dpToPx(context, 6.0F);

        closeButton.setLayoutParams(closeParam);
        closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeButton.setBackground(context.getResources().getDrawable(R.drawable.bxm_sdk_bg_circle));
        closeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_bxm_close_white));

        root.removeAllViews();
        root.addView(imageView);
        // The close button is added after the image, so it is drawn on top and stays reachable.
        root.addView(closeButton);

        setContentView(root, LP_MATCH_PARENT);
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        // The window size is set after setContentView, making the dialog exactly width by height
        // pixels, centred on screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = width;
        lp.height = height;
        dialogWindow.setAttributes(lp);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public ImageView getCloseButton() {
        return closeButton;
    }

    public interface DialogListener {

        void onShow();

        void onDismiss();
    }

    @Override
    public void dismiss() {
        // The listener runs after the platform dismiss, and cancel also reaches it because cancel
        // goes through dismiss.
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void show() {
        // The listener runs after the platform show, so InteractionAdImpl sets its shown flag only
        // once the dialog has been asked to appear.
        super.show();
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * The empty body keeps the back key from closing the dialog.
     */
    @Override
    public void onBackPressed() {
        // 不响应返回键关闭弹窗
    }
}
