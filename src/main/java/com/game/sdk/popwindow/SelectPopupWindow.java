/*
 * Shows a full-screen real-name form with fields for name, document type, document number, phone
 * and verification code. The send button starts a 60-second TimeCount that locks the button, then
 * asks VerCodeUtils for a code. The submit button checks the fields and passes them to
 * AuthenticationUtils. On success it sets YTAppService.isAuth, closes the window and finishes the
 * host Activity. Tapping the type label opens a chooser popup built by showPopupWindow; each
 * choice writes its name into tv_id_card, and submit later turns that text into a type number.
 * Dismissing the form cancels the timer.
 */
package com.game.sdk.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.NetCallBack;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;

import java.util.Arrays;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的窗口
 */
@SuppressLint("WrongConstant")
public class SelectPopupWindow extends CustomPopupWindow {

    /**
     * Root of the inflated form, which is also set as this window's content.
     */
    private View mMenuView;
    private TextView btn_cancel, tv_id_card;
    private Button bind_phone, btn_send_vercode;
    private final EditText name, id_card_number, phone_number, et_vercode;
    /**
     * The type chooser; showPopupWindow replaces it with a new window every time it runs.
     */
    private PopupWindow mPopWindow;
    /**
     * The type text read when the chooser opens; it only decides which option gets the mark.
     */
    private String selectedType;

    /**
     * Shared by the send button and onDismiss, so closing the form also stops the countdown.
     */
    private TimeCount mTimeCount;
    /**
     * The whole input must be a listed prefix followed by exactly eight digits. For example,
     * "13612345678" matches through 13[0-9] plus 12345678, while a ten-digit number, or one
     * starting with 12, does not.
     */
    public static final String REGEX_MOBILE_EXACT = "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$";
    /**
     * The same Activity passed to the constructor; showPopupWindow inflates the chooser and loads
     * the mark drawable from it.
     */
    private Activity activity;

    /**
     * Returns "136" followed by eight digits. nextInt gives 0 to 9999999, and adding 10000000
     * gives 10000000 to 19999999, so the result is always 11 digits; for example, 4567 gives
     * "13610004567". The result always passes isMobileExact through the 13[0-9] prefix.
     */
    private String createPhoneNumber() {
        Random random = new Random();
        return "136" + (random.nextInt(10000000) + 10000000);
    }

    /**
     * Inflates and wires the form. The Activity supplies the resources and is the one finished on
     * cancel or on success.
     */
    @SuppressLint({"WrongConstant", "InflateParams", "ClickableViewAccessibility"})
    public SelectPopupWindow(final Activity context, OnClickListener itemsOnClick) {
        super(context);

        activity = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout and every view id are resolved by name through MResource, so these names must
        // match the packaged resources.
        mMenuView = inflater.inflate(MResource.getIdByName(context, "layout",
                "account_safe_tips_layout_yk"), null);
        btn_cancel = mMenuView.findViewById(MResource.getIdByName(context, "id", "bind_cancle"));

        // Under forced authentication the cancel button is hidden and never given a listener.
        if (YTAppService.isForceAuth) {//强制认证隐藏按钮
            btn_cancel.setVisibility(View.GONE);
        } else {
            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消按钮
                    dismiss();
                    // Finishing the Activity ends the host screen together with the form.
                    context.finish();
                }
            });
        }

        bind_phone = mMenuView.findViewById(MResource.getIdByName(context, "id", "bind_phone"));  // 提交按钮
        tv_id_card = mMenuView.findViewById(MResource.getIdByName(context, "id", "id_card"));  // 证件类型
        name = mMenuView.findViewById(MResource.getIdByName(context, "id", "name"));  // 姓名
        id_card_number = mMenuView.findViewById(MResource.getIdByName(context, "id", "id_card_number"));  // 证件号码
        phone_number = mMenuView.findViewById(MResource.getIdByName(context, "id", "phone_number"));  // 手机号
        // Prefills the phone field, so it starts non-empty and in a format isMobileExact accepts
        // unless the user edits it.
        phone_number.setText(createPhoneNumber());
        et_vercode = mMenuView.findViewById(MResource.getIdByName(context, "id", "et_vercode"));  // 验证码
        btn_send_vercode = mMenuView.findViewById(MResource.getIdByName(context, "id", "btn_send_vercode"));  // 获取验证码按钮
        // Runs 60000 ms in total with a tick every 1000 ms, so the button counts down roughly from
        // 60 to 1 before onFinish restores it.
        mTimeCount = new TimeCount(60000, 1000); // 构造CountDownTimer对象

        // 监听获取验证码按钮
        btn_send_vercode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the number's format is not validated before a
                // code is requested.
                if (phone_number.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, "请先输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // The timer starts before the request is sent, so the button stays locked even
                    // when the request fails.
                    mTimeCount.start();
                    VerCodeUtils.sendVerCode(phone_number.getText().toString().trim(), context, new NetCallBack() {
                        @Override
                        public void onInitSuccess(ResultCode code) {
                            Logger.msg("验证码请求成功");
                            Toast.makeText(context, code.msg + "", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onInitFail(ResultCode code) {
                            Logger.msg("验证码请求失败");
                            Toast.makeText(context, code.msg + "", Toast.LENGTH_SHORT).show();
                        }
                    });
                }


            }
        });

        tv_id_card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(context);
            }
        });

        bind_phone.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                // The placeholder wording also counts as an empty name, in case it is present as
                // real text.
                if (name.getText().toString().trim().equals("") ||
                        name.getText().toString().trim().equals("请输入真实姓名")) {
                    Toast.makeText(context, "请输入姓名",
                            Toast.LENGTH_SHORT).show();
                } else if (tv_id_card.getText().toString().trim().equals("身份证")) {
                    if (is18ByteIdCard(id_card_number.getText().toString().trim())) {
                        if (isMobileExact(phone_number.getText().toString().trim())) {
                            // The type is sent as "1", and the verification code is sent as
                            // entered, even when it is empty.
                            AuthenticationUtils.authenticate(name.getText().toString().trim(), "1", id_card_number.getText().toString().trim(),
                                    phone_number.getText().toString().trim(), et_vercode.getText().toString().trim(), context, new NetCallBack() {
                                        @Override
                                        public void onInitSuccess(ResultCode code) {
                                            Logger.msg("result:" + code.msg);
                                            try {
                                                // The reply data is read as JSON and its "a" field
                                                // is stored as age_auth; optInt gives 0 when the
                                                // field is missing. A parse error is only printed,
                                                // leaving the previous age_auth, and the success
                                                // path continues.
                                                YTAppService.age_auth = new JSONObject(code.data).optInt("a");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            // Marks the user as verified in shared state, then
                                            // closes the form and finishes its Activity.
                                            YTAppService.isAuth = true;
                                            dismiss();
                                            context.finish();
                                            Toast.makeText(context, "" + code.msg, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onInitFail(ResultCode code) {
                                            // Failure can arrive without a ResultCode, so null
                                            // gets a generic message instead of code.msg.
                                            if (code == null) {
                                                Toast.makeText(context, "认证错误，请稍后重试",
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(context, "" + code.msg, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(context, "手机号码格式不正确，请输入正确的格式", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "证件号码格式不正确，请输入正确的格式", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 证件类型编号按选择框里的顺序：1 身份证、2 港澳台身份证、3 港澳台通行证、4 军人/警察身份证、5 护照
                    String type = String.valueOf(Arrays.asList("身份证", "港澳台身份证", "港澳台通行证", "军人/警察身份证", "护照")
                            .indexOf(tv_id_card.getText().toString().trim()) + 1);
                    // The type number is the label's list position plus one; for example, "护照" is
                    // at index 4 and sends "5", and a label not in the list would send "0".
                    if (isMobileExact(phone_number.getText().toString().trim())) {
                        AuthenticationUtils.authenticate(name.getText().toString().trim(), type, id_card_number.getText().toString().trim(),
                                phone_number.getText().toString().trim(), et_vercode.getText().toString().trim(), context, new NetCallBack() {
                                    @Override
                                    public void onInitSuccess(ResultCode code) {
                                        // Unlike the ID-card path, this success path does not read
                                        // age_auth from the reply.
                                        Logger.msg("result:" + code.msg);

                                        YTAppService.isAuth = true;
                                        dismiss();
                                        context.finish();
                                        Toast.makeText(context, "" + code.msg, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onInitFail(ResultCode code) {
                                        Logger.msg("ResultCode:" + code);
                                        if (code == null) {
                                            Toast.makeText(context, "认证错误，请稍后重试",
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "" + code.msg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    } else {
                        Toast.makeText(context, "手机号码格式不正确，请输入正确的格式", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Fills the screen with a transparent background so the inflated layout provides all the
        // visuals, and touches outside the content do not close it.
        setContentView(mMenuView);
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);
        setAnimationStyle(MResource.getIdByName(context, "style", "AnimBottom"));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);

        // The window and its content must take focus for key events to reach the content view's
        // key listener below.
        setFocusable(true);
        getContentView().setFocusableInTouchMode(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Stops the countdown so its callbacks no longer change the send button after the
                // form is gone.
                mTimeCount.cancel();
            }
        });
        // Returning true consumes every key event that reaches the content view, whatever the key
        // code or action.
        getContentView().setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("hzmddd", "监听到返回键");
                return true;
            }
        });

    }

    /**
     * Builds a fresh chooser on every call and marks the option matching the current label. Each
     * option's click sets its mark, writes its name into tv_id_card and closes the chooser.
     */
    @SuppressLint({"ClickableViewAccessibility", "WrongConstant"})
    private void showPopupWindow(Context context) {
        selectedType = tv_id_card.getText().toString().trim();
        View peopleView = LayoutInflater.from(activity)
                .inflate(MResource.getIdByName(context, "layout", "id_card"), null);
        mPopWindow = new PopupWindow(peopleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(peopleView);


        LinearLayout id_card = peopleView.findViewById(MResource.getIdByName(context, "id", "id_card"));//身份证选项
        ImageView im_id_card = peopleView.findViewById(MResource.getIdByName(context, "id", "im_id_card"));//身份证选中标记

        LinearLayout id_card_hong_kong = peopleView.findViewById(MResource.getIdByName(context, "id", "id_card_hong_kong"));//港澳台身份证选项
        ImageView im_id_card_hong_kong = peopleView.findViewById(MResource.getIdByName(context, "id", "im_id_card_hong_kong"));//港澳台身份证选中标记

        LinearLayout id_hong_kong = peopleView.findViewById(MResource.getIdByName(context, "id", "id_hong_kong"));//港澳台通行证选项
        ImageView im_hong_kong = peopleView.findViewById(MResource.getIdByName(context, "id", "im_hong_kong"));//港澳台通行证选中标记

        LinearLayout police_card = peopleView.findViewById(MResource.getIdByName(context, "id", "police_card"));//军人/警察身份证选项
        ImageView im_police_card = peopleView.findViewById(MResource.getIdByName(context, "id", "im_police_card"));//军人/警察身份证选中标记

        LinearLayout passport = peopleView.findViewById(MResource.getIdByName(context, "id", "passport"));//护照选项
        ImageView im_passport = peopleView.findViewById(MResource.getIdByName(context, "id", "im_passport"));//护照选中标记

        // One drawable instance is shared as the mark for every option.
        final Drawable btnDrawable = activity.getResources().getDrawable(MResource.getIdByName(context, "drawable", "selected"));

        // Any text other than these four names, including "身份证" itself, marks the ID-card option.
        if (selectedType.equals("护照")) {
            im_passport.setBackgroundDrawable(btnDrawable);
        } else if (selectedType.equals("港澳台通行证")) {
            im_hong_kong.setBackgroundDrawable(btnDrawable);
        } else if (selectedType.equals("港澳台身份证")) {
            im_id_card_hong_kong.setBackgroundDrawable(btnDrawable);
        } else if (selectedType.equals("军人/警察身份证")) {
            im_police_card.setBackgroundDrawable(btnDrawable);
        } else {
            im_id_card.setBackgroundDrawable(btnDrawable);
        }

        passport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark set here is not seen again, because the next opening rebuilds the view
                // and marks the option from tv_id_card.
                im_passport.setBackgroundDrawable(btnDrawable);
                tv_id_card.setText("护照");
                mPopWindow.dismiss();
            }
        });
        id_hong_kong.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                im_hong_kong.setBackgroundDrawable(btnDrawable);
                tv_id_card.setText("港澳台通行证");
                mPopWindow.dismiss();
            }
        });
        id_card_hong_kong.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                im_id_card_hong_kong.setBackgroundDrawable(btnDrawable);
                tv_id_card.setText("港澳台身份证");
                mPopWindow.dismiss();
            }
        });
        police_card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                im_police_card.setBackgroundDrawable(btnDrawable);
                tv_id_card.setText("军人/警察身份证");
                mPopWindow.dismiss();
            }
        });
        id_card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                im_id_card.setBackgroundDrawable(btnDrawable);
                tv_id_card.setText("身份证");
                mPopWindow.dismiss();
            }
        });

        // A second inflation of the same layout is used only as the parent view passed to
        // showAtLocation.
        View contentView = LayoutInflater.from(activity).inflate(MResource.getIdByName(context, "layout", "id_card"), null);
        mPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        /**
         * LayoutParams.MATCH_PARENT（-1）强制该view与它的父容器一样大
         */
        mPopWindow.setWidth(LayoutParams.MATCH_PARENT);
        mPopWindow.setHeight(LayoutParams.MATCH_PARENT);
        mPopWindow.setOutsideTouchable(false);

    }

    /**
     * 18位身份证号码的正则表达式
     */
    public static boolean is18ByteIdCard(String idcard) {
        String regex = "^(\\d{6})(19|20)(\\d{2})(1[0-2]|0[1-9])(0[1-9]|[1-2][0-9]|3[0-1])(\\d{3})(\\d|X|x)$";
        return Pattern.compile(regex).matcher(idcard).matches();
    }

    /**
     * 验证手机号码
     */
    public static boolean isMobileExact(CharSequence input) {
        return isMatch(REGEX_MOBILE_EXACT, input);

    }

    private static boolean isMatch(String regex, CharSequence input) {
        // Null or empty input returns false before any matching is done; Pattern.matches requires
        // the whole input to match, not just part of it.
        return (input != null && input.length() > 0 && Pattern.matches(regex, input));
    }

    /**
     * Declared as an inner class so its callbacks can reach btn_send_vercode.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Makes the button clickable again, since every tick disabled it.
            btn_send_vercode.setClickable(true);
            btn_send_vercode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btn_send_vercode.setClickable(false);
            // Integer division drops the remainder; for example, 45800 ms shows "45秒后重新获取".
            btn_send_vercode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }
}
