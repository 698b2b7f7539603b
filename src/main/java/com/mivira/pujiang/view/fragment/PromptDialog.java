/*
 * Two-button prompt dialog whose texts, cancel-button visibility and listener are set through
 * setters before show and applied to the inflated dialog_prompt layout in onViewCreated. Blank
 * values leave the layout's own text in place, and the content falls back to 提示. Confirm and
 * cancel taps dismiss the dialog and then call the matching OnDialogListener method; back and
 * outside touches do not close it.
 */
package com.mivira.pujiang.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivira.pujiang.R;

public class PromptDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = PromptDialog.class.getSimpleName();

    /**
     * Held only in a field, like the texts, so a recreated dialog comes back with default texts
     * and no listener.
     */
    private OnDialogListener mDialogListener;

    private String mTitleTxt;
    private String mContentTxt;
    private String mConfirmTxt;
    private String mCancelTxt;
    private boolean mTitleVisible = true;
    private boolean mCancelVisible = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.PromptDialogStyle);
        setRetainInstance(false);
        // Non-cancelable, so the dialog stays until a button is tapped.
        setCancelable(false);
    }

    public void setDialogListener(OnDialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    public void setDialogContent(String content) {
        mContentTxt = content;
    }

    public void setConfirmTxt(String confirmTxt) {
        mConfirmTxt = confirmTxt;
    }

    public void setCancelTxt(String cancelTxt) {
        mCancelTxt = cancelTxt;
    }

    public void setCancelVisible(boolean isVisible) {
        mCancelVisible = isVisible;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_prompt, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView confirmBtn = (TextView) view.findViewById(R.id.dialogConfirm);
        confirmBtn.setOnClickListener(this);
        // Null, empty and whitespace-only texts all count as blank, e.g. "  " keeps the layout's
        // button text.
        if (!(TextUtils.isEmpty(mConfirmTxt) || TextUtils.isEmpty(mConfirmTxt.trim()))) {
            confirmBtn.setText(mConfirmTxt);
        }

        TextView cancelBtn = (TextView) view.findViewById(R.id.dialogCancel);
        cancelBtn.setOnClickListener(this);
        if (!(TextUtils.isEmpty(mCancelTxt) || TextUtils.isEmpty(mCancelTxt.trim()))) {
            cancelBtn.setText(mCancelTxt);
        }
        // INVISIBLE keeps the hidden cancel button's space in the layout, unlike the title below,
        // which uses GONE.
        cancelBtn.setVisibility(mCancelVisible ? View.VISIBLE : View.INVISIBLE);

        TextView dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
        if (!(TextUtils.isEmpty(mTitleTxt) || TextUtils.isEmpty(mTitleTxt.trim()))) {
            dialogTitle.setText(mTitleTxt);
        }
        dialogTitle.setVisibility(mTitleVisible ? View.VISIBLE : View.GONE);

        TextView dialogContent = (TextView) view.findViewById(R.id.dialogContent);
        // Blank content shows 提示 instead of an empty body.
        dialogContent.setText((TextUtils.isEmpty(mContentTxt) || TextUtils.isEmpty(mContentTxt.trim())) ? "提示" : mContentTxt);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Forwards a dialog-level cancel to the same listener method as the cancel button.
        if (mDialogListener != null) {
            mDialogListener.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.dialogConfirm:
                // Dismisses before calling back, so the listener runs with the dialog already on
                // its way out.
                dismiss();
                if (mDialogListener != null) {
                    mDialogListener.onConfirm();
                }
                break;
            case R.id.dialogCancel:
                dismiss();
                if (mDialogListener != null) {
                    mDialogListener.onCancel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Adds the fragment with commitAllowingStateLoss, so showing after the host saved its
        // state does not throw; the dialog may then be missing after the host is restored.
        ft.commitAllowingStateLoss();
    }

    public interface OnDialogListener {
        void onConfirm();

        void onCancel();
    }

}
