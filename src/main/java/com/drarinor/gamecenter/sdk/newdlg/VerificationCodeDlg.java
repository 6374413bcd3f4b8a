/*
 * A local image-code check shown before quick start: four single-character boxes are compared with
 * a code produced by the VerificationCodeUtil singleton alongside the bitmap it displays. Each
 * text change moves focus to the next box. A change in the last box joins the four texts and
 * compares them with the stored code, ignoring case. A match calls the listener's onSuccess and
 * dismisses the dialog, while a mismatch clears the boxes and shows a new image and code. The
 * isInput flag stops the text watcher from reacting while reset() clears the boxes, and the
 * listener must be set before the back button is pressed or a match occurs.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.drarinor.gamecenter.sdk.listener.CxyVerificationCodeListener;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.VerificationCodeUtil;

import java.util.ArrayList;
import java.util.Locale;

public class VerificationCodeDlg extends BaseDialogFragment {

    private EditText etVerification0;
    private EditText etVerification1;
    private EditText etVerification2;
    private EditText etVerification3;
    /**
     * Boxes in entry order; nextFocus walks them by index and verifyCode joins their text in this
     * order.
     */
    private ArrayList<EditText> etList;
    private String code;
    private ImageButton imageVerificationCode;
    /**
     * Cleared only for the duration of reset(), so the four setText("") calls do not move focus or
     * start another verification.
     */
    private boolean isInput = true;//区分是否因为验证错误触发输入变化改变

    private CxyVerificationCodeListener codeListener;

    /**
     * A null argument is ignored and the earlier listener is kept; if none was ever set,
     * codeListener stays null.
     */
    public void setCodeListener(CxyVerificationCodeListener codeListener) {
        if (codeListener != null) {
            this.codeListener = codeListener;
        }
    }

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (inputMethodManager.isActive() && v != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return false;
        }
    };

    /**
     * 返回按钮点击事件
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            codeListener.onFailed();
            dismiss();
        }
    };

    /**
     * Tapping the image replaces both the picture and the expected code, reading the code right
     * after creating the bitmap, the same pairing used in onCreateView and reset().
     */
    View.OnClickListener modifyVerificationCode = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            imageVerificationCode.setImageBitmap(VerificationCodeUtil.getInstance().createBitmap());
            code = VerificationCodeUtil.getInstance().getCode();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_verification"), container);
        ImageButton imgBtn = (ImageButton) view.findViewById(ResourceUtil.getId("img_back"));
        imgBtn.setOnClickListener(backClickListener);
        imageVerificationCode = (ImageButton) view.findViewById(ResourceUtil.getId("image_verification_code"));
        imageVerificationCode.setImageBitmap(VerificationCodeUtil.getInstance().createBitmap());
        code = VerificationCodeUtil.getInstance().getCode();
        imageVerificationCode.setOnClickListener(modifyVerificationCode);
        etVerification0 = (EditText) view.findViewById(ResourceUtil.getId("et_auth_0"));
        etVerification1 = (EditText) view.findViewById(ResourceUtil.getId("et_auth_1"));
        etVerification2 = (EditText) view.findViewById(ResourceUtil.getId("et_auth_2"));
        etVerification3 = (EditText) view.findViewById(ResourceUtil.getId("et_auth_3"));

        etList = new ArrayList<>();
        etList.add(etVerification0);
        etList.add(etVerification1);
        etList.add(etVerification2);
        etList.add(etVerification3);

        // The first box gets focus, so typing starts at index 0.
        requestFocus(etList.get(0));
        setTextWatcherListner();
        isInput = true;
        return view;
    }

    private void setTextWatcherListner() {
        for (EditText et : etList) {
            et.addTextChangedListener(textWatcher);
        }
    }

    private void requestFocus(EditText et) {
        for (EditText mEt : etList) {
            // Only an EditText found in etList is focused; any other argument leaves focus
            // unchanged.
            if (et.equals(mEt)) {
                mEt.requestFocus();
            }
        }
    }

    /**
     * Moves focus one box forward and returns false, or returns true when the focused box is the
     * last one or no box has focus; with index 1 focused, index 2 gets focus and false is
     * returned, and with index 3 focused it returns true.
     */
    private boolean nextFocus() {
        boolean isLast = true;
        for (int i = 0; i < etList.size(); i++) {
            if (etList.get(i).hasFocus()) {
                if (i != etList.size() - 1) {
                    etList.get(i + 1).requestFocus();
                    isLast = false;
                    break;
                } else {
                    break;
                }
            }
        }
        return isLast;
    }

    private void verifyCode() {
        StringBuilder builder = new StringBuilder();
        for (EditText et : etList) {
            builder.append(et.getText().toString());
        }
        // The joined text is whatever the boxes hold, so a box holding two characters or none
        // still produces a string to compare.
        if (codeEquals(builder.toString())) {
            codeListener.onSuccess();
            dismiss();
        } else {
            reset();
        }
    }

    private void reset() {
        // Turned off so the watcher ignores the clearing below; it is turned back on at the end.
        isInput = false;
        for (int i = 0; i < etList.size(); i++) {
            etList.get(i).setText("");
        }
        // Typing restarts from the first box after a wrong entry.
        etList.get(0).requestFocus();
        imageVerificationCode.setImageBitmap(VerificationCodeUtil.getInstance().createBitmap());
        code = VerificationCodeUtil.getInstance().getCode();
        isInput = true;
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any change, deletion included, advances focus; when nextFocus reports the last box,
            // the joined code is checked.
            if (isInput) {
                if (nextFocus()) {
                    verifyCode();
                }
            }
        }
    };

    /**
     * Accepts an exact match, or a match after lower-casing or upper-casing both strings with the
     * English locale, so the result does not depend on the device locale; a code "Ab3x" and an
     * input "aB3X" fail the exact test but pass as "ab3x".
     */
    private boolean codeEquals(String inputCode) {
        boolean isEquals = false;
        if (TextUtils.equals(code, inputCode) ||
                TextUtils.equals(code.toLowerCase(Locale.ENGLISH), inputCode.toLowerCase(Locale.ENGLISH)) ||
                TextUtils.equals(code.toUpperCase(Locale.ENGLISH), inputCode.toUpperCase(Locale.ENGLISH))) {
            isEquals = true;
        }
        return isEquals;
    }
}
