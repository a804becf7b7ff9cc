package com.cmic.promopush;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.promopush.bean.PromoContentBean;
import com.cmic.tyrz_android_common.utils.ConcurrentBundle;
import com.cmic.tyrz_android_common.utils.ThreadUtils;

import app.promo.PromoCache;

/**
 * The window promo: its cached image (or, for creativeType "2", its video) at the size popup
 * worked out, and a close mark in the corner. Tapping the image or the close mark goes to
 * PromoClickListener (kinds 1 and 0).
 */
public class PromoDialogFragment extends DialogFragment {
    public OnPromoDialogCallBack mListener;
    public PushVideoView mediaUtil;
    String appId;
    String pushId;
    int width;
    int height;
    PromoContentBean bean;
    ConcurrentBundle logBundle;

    public static PromoDialogFragment getNewInstance(String appId, String pushId, int width, int height, PromoContentBean bean, ConcurrentBundle logBundle, OnPromoDialogCallBack listener) {
        PromoDialogFragment fragment = new PromoDialogFragment();
        fragment.appId = appId;
        fragment.pushId = pushId;
        fragment.width = width;
        fragment.height = height;
        fragment.bean = bean;
        fragment.logBundle = logBundle;
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (bean == null) {
            // Recreated by the system (rotation, process restore) without the promo it was made
            // for: it shows no dialog and removes itself.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return null;
        }
        FrameLayout root = new FrameLayout(getActivity());
        String path = PromoCache.getCachedImagePath(getActivity(), bean.getAdUrl());
        View content;
        if ("2".equals(bean.getCreativeType())) {
            ImageView cover = new ImageView(getActivity());
            cover.setBackgroundColor(Color.BLACK);
            mediaUtil = new PushVideoView(getActivity(), bean.getAdUrl(), width, height, cover);
            content = mediaUtil.view;
        } else {
            ImageView image = new ImageView(getActivity());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ThreadUtils.executeSubThread(new AdImageLoadTask(path, image));
            content = image;
        }
        content.setOnClickListener(new PromoClickListener(this, appId, pushId, bean, logBundle));
        root.addView(content, new FrameLayout.LayoutParams(width, height));
        TextView close = new TextView(getActivity());
        close.setText("\u00d7");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 8, 24, 8);
        close.setOnClickListener(new PromoClickListener(this, bean, appId, pushId, logBundle, 0x00));
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }
}
