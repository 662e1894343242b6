/*
 * Shows and toggles three notification switches, for new-message alerts, sound and vibration, each
 * stored in BaseApplication.BasePreferences. onAsyLayoutInit sets the icon at child 2 of each row
 * from the stored flag, and a tap on a row flips that flag. The preferences are the only state:
 * each icon comes from a read, and each save writes the negation of a second read.
 */
package com.lc.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lc.lyg.BaseApplication;
import com.lc.lyg.R;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilToast;

/*
 * 新消息设置
 */
public class NewMessageSettingActivity extends BaseActivity implements View.OnClickListener
{
    @BoundView(value = R.id.messagesetting_message, isClick = true)
    private ViewGroup message;

    @BoundView(value = R.id.messagesetting_sound, isClick = true)
    private ViewGroup sound;

    @BoundView(value = R.id.messagesetting_vibrate, isClick = true)
    private ViewGroup vibrate;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_new_message_setting);
    }


    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState)
    {
        // Each row must have an ImageView at child index 2; an on flag shows message_button_on and
        // an off flag shows message_button_off.
        setTitleName("新消息设置");

        ((ImageView) message.getChildAt(2)).setImageResource(BaseApplication.BasePreferences.readMessageWarn() ? R.mipmap.message_button_on : R.mipmap.message_button_off);
        ((ImageView) sound.getChildAt(2)).setImageResource(BaseApplication.BasePreferences.readSound() ? R.mipmap.message_button_on : R.mipmap.message_button_off);
        ((ImageView) vibrate.getChildAt(2)).setImageResource(BaseApplication.BasePreferences.readVibrate() ? R.mipmap.message_button_on : R.mipmap.message_button_off);

    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.messagesetting_message:
            {//新消息提醒
                // The icon and toast show the new state before it is saved: if the alert was on,
                // the off icon appears and then false is written.
                if (BaseApplication.BasePreferences.readMessageWarn())
                {
                    ((ImageView) message.getChildAt(2)).setImageResource(R.mipmap.message_button_off);
                    UtilToast.show("您已关闭新消息提醒");
                } else
                {
                    ((ImageView) message.getChildAt(2)).setImageResource(R.mipmap.message_button_on);
                    UtilToast.show("您已打开新消息提醒");
                }
                // Writes the opposite of the current flag, the same state the icon and toast just
                // showed.
                BaseApplication.BasePreferences.saveMessageWarn(!BaseApplication.BasePreferences.readMessageWarn());
            }
            break;

            case R.id.messagesetting_sound:
            {//铃声提醒
                if (BaseApplication.BasePreferences.readSound())
                {
                    ((ImageView) sound.getChildAt(2)).setImageResource(R.mipmap.message_button_off);
                    UtilToast.show("您已关闭铃声提醒");
                } else
                {
                    ((ImageView) sound.getChildAt(2)).setImageResource(R.mipmap.message_button_on);
                    UtilToast.show("您已打开铃声提醒");
                }
                // As with the alert switch, the icon and toast change first and the inverted flag
                // is saved afterwards.
                BaseApplication.BasePreferences.saveSound(!BaseApplication.BasePreferences.readSound());
            }
            break;

            case R.id.messagesetting_vibrate:
            {//消息震动提醒
                if (BaseApplication.BasePreferences.readVibrate())
                {
                    ((ImageView) vibrate.getChildAt(2)).setImageResource(R.mipmap.message_button_off);
                    UtilToast.show("您已关闭震动提醒");
                } else
                {
                    ((ImageView) vibrate.getChildAt(2)).setImageResource(R.mipmap.message_button_on);
                    UtilToast.show("您已打开震动提醒");
                }
                // The vibration flag is inverted after its icon and toast, following the order of
                // the other two switches.
                BaseApplication.BasePreferences.saveVibrate(!BaseApplication.BasePreferences.readVibrate());
            }
            break;
        }
    }
}
