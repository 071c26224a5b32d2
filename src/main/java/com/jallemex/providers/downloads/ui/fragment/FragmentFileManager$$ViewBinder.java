/*
 * Populates and clears FragmentFileManager's annotated view fields from a layout source using
 * ButterKnife's Finder. bind looks up each view by id and assigns it; the text fields and progress
 * bar also pass through castView to match their declared types. unbind nulls the same sixteen
 * fields so the fragment stops holding views. The field descriptions passed with each lookup name
 * the target field in any failure message.
 */
package com.jallemex.providers.downloads.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.suparrow.arrowbrowser.R;

public class FragmentFileManager$$ViewBinder implements ButterKnife.ViewBinder<FragmentFileManager> {

    @Override
    public void unbind(FragmentFileManager target) {
        target.mAPKLayout = null;
        target.mRarLayout = null;
        target.mVideoLayout = null;
        target.mMusicLayout = null;
        target.mImagesLayout = null;
        target.mDocumentsLayout = null;
        target.mSDCardLayout = null;
        target.mAPKText = null;
        target.mRarText = null;
        target.mVideoText = null;
        target.mMusicText = null;
        target.mImagesText = null;
        target.mDocumentsText = null;
        target.mScanInText = null;
        target.mActionScan = null;
        target.mLoadingProgress = null;
    }

    @Override
    public void bind(ButterKnife.Finder finder, final FragmentFileManager target, Object source) {

        View view;

        view = finder.findRequiredView(source, R.id.layout_apk, "field 'mAPKLayout'");
        target.mAPKLayout = view;

        view = finder.findRequiredView(source, R.id.layout_rar, "field 'mRarLayout'");
        target.mRarLayout = view;


        view = finder.findRequiredView(source, R.id.layout_video, "field 'mVideoLayout'");
        target.mVideoLayout = view;

        view = finder.findRequiredView(source, R.id.layout_music, "field 'mMusicLayout'");
        target.mMusicLayout = view;

        view = finder.findRequiredView(source, R.id.layout_images, "field 'mImagesLayout'");
        target.mImagesLayout = view;

        view = finder.findRequiredView(source, R.id.layout_documents, "field 'mDocumentsLayout'");
        target.mDocumentsLayout = view;

        view = finder.findRequiredView(source, R.id.layout_sd_card, "field 'mSDCardLayout'");
        target.mSDCardLayout = view;

        view=finder.findRequiredView(source,R.id.text_apk,"field 'mAPKText'");
        // castView converts the found View to the field's declared type and reports the same
        // description if the view has a different type.
        target.mAPKText=finder.castView(view,R.id.text_apk,"field 'mAPKText'");

        view=finder.findRequiredView(source,R.id.text_rar,"field 'mRarText'");
        target.mRarText=finder.castView(view,R.id.text_rar,"field 'mRarText'");

        view=finder.findRequiredView(source,R.id.text_video,"field 'mVideoText'");
        target.mVideoText=finder.castView(view,R.id.text_video,"field 'mVideoText'");


        view=finder.findRequiredView(source,R.id.text_music,"field 'mMusicText'");
        target.mMusicText=finder.castView(view,R.id.text_music,"field 'mMusicText'");

        view=finder.findRequiredView(source,R.id.text_images,"field 'mImagesText'");
        target.mImagesText=finder.castView(view,R.id.text_images,"field 'mImagesText'");

        view=finder.findRequiredView(source,R.id.text_documents,"field 'mDocumentsText'");
        target.mDocumentsText=finder.castView(view,R.id.text_documents,"field 'mDocumentsText'");

        view=finder.findRequiredView(source,R.id.text_scan_in,"field 'mScanInText'");
        target.mScanInText=finder.castView(view,R.id.text_scan_in,"field 'mScanInText'");

        view=finder.findRequiredView(source,R.id.text_action_scan,"field 'mActionScan'");
        target.mActionScan=finder.castView(view,R.id.text_action_scan,"field 'mActionScan'");

        view=finder.findRequiredView(source,R.id.progress_loading,"field 'mLoadingProgress'");
        target.mLoadingProgress=finder.castView(view,R.id.progress_loading,"field 'mLoadingProgress'");

    }



}
