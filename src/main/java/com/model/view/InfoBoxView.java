/*
 * Tile that shows the label, value and unit of one information item, chosen by infoId, with the
 * texts taken from the application's serviceManager and from SportStartFragment. The chosen id is
 * persisted in SharedPreferences under a file and a key both named prefsName. loadInfoId sets that
 * name and restores the id, so it has to run before setInfoId. Values are refreshed on demand and
 * whenever layout changes the view's bounds.
 */
package com.model.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MySportsApplication;
import com.ixvinix.mhealth.R;
import com.view.SportStartFragment;

public class InfoBoxView extends RelativeLayout {

    public ImageView iconView;
    public TextView titleText;
    public TextView numberText;
    public TextView unitText;

    public Context context;
    public int infoId;
    public String prefsName;

    public InfoBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // -1 means that no item has been selected yet.
        this.infoId = -1;

        // 依照layout建立view
        String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(inflater);
        View view = li.inflate(R.layout.info_box, this);

        // 取得主layout裡面的各項view
        titleText = (TextView) view.findViewById(R.id.textView_title);
        numberText = (TextView) view.findViewById(R.id.textView_number);
        unitText = (TextView) view.findViewById(R.id.textView_Unit_1);
        iconView = (ImageView) findViewById(R.id.imageView1);
        numberText.getPaint().setFakeBoldText(true);

        /* 判斷螢幕尺寸 */
        WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Only the height of the current orientation is checked, unlike ArcView; at 480 px or
        // less, all three texts are shrunk.
        if (point.y<=480) {
            titleText.setTextSize(15);
            numberText.setTextSize(18);
            unitText.setTextSize(10);
        }
    }

    public void loadInfoId(String prefs) {
        // 讀取之前儲存的狀態
        this.prefsName = prefs;
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The same string names both the preference file and the key. -1 means nothing was stored,
        // which leaves infoId at -1 and skips the refresh.
        int id = pref.getInt(prefsName, -1);
        if (id!=-1) {
            setInfoId(id);
            refresh();
        }
    }

    public void hideIcon() {
        iconView.setVisibility(GONE);
    }

    public void refreshValues() {
        // Without a SportStartFragment instance the texts keep their previous values.
        if (SportStartFragment.getInstance()==null) {
            return;
        }
        titleText.setText(MySportsApplication.getAppInstance().serviceManager.getInfoLabel(this.infoId));
        numberText.setText(MySportsApplication.getAppInstance().serviceManager.getInfoValue(this.infoId));
        numberText.setTextColor(0xFF000000);

        String title = SportStartFragment.getInstance().getInfoTitle(this.infoId);
        unitText.setText(title);
    }

    public void refresh() {
        this.refreshValues();
    }

    public int getInfoId() {
        return infoId;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The texts are refreshed only when the bounds changed, not on every layout pass.
        if (changed) {
            this.refresh();
        }
    }

    public void setInfoId(int id) {
        // 儲存目前狀態
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // commit writes synchronously, before infoId is updated. setInfoId does not refresh the
        // texts itself, which is why loadInfoId calls refresh afterwards.
        pref.edit().putInt(prefsName, id).commit();

        this.infoId = id;
    }
}
