package com.norritec.act_toolbox.character_lcm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norritec.workshopforstm32.MyLangCompat;
import com.norritec.workshopforstm32.R;

/**
 * Edits one custom icon: its name and a 5x8 dot grid, where a tap flips a dot. Dot column 0 is
 * bit 4 of the row byte and column 4 is bit 0, as the list preview draws them. OK returns the icon
 * as "m_customIcon" together with the "index" it was started with.
 */
public class Activity_lcd_custom_edit extends MyLangCompat implements View.OnClickListener
{
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;
    int mode;
    int index;
    CustomIconData m_customIcon;
    EditText nameEdit;
    ImageView[] dotViews = new ImageView[40];
    Button okButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcd_custom_edit);
        setTitle(getString(R.string.custom_icon_tool_short));

        Bundle b = getIntent().getExtras();
        mode = MODE_ADD;
        index = -1;
        if (b != null) {
            mode = b.getInt("mode", MODE_ADD);
            index = b.getInt("index", -1);
            if (mode == MODE_EDIT) {
                m_customIcon = b.getParcelable("CustomIconData");
            }
        }
        // A new icon starts blank under the default name.
        if (m_customIcon == null) {
            m_customIcon = new CustomIconData();
        }

        nameEdit = findViewById(R.id.et_name);
        nameEdit.setText(m_customIcon.name);
        LinearLayout grid = findViewById(R.id.ll_dots);
        for (int row = 0; row < 8; row++) {
            LinearLayout line = new LinearLayout(this);
            for (int col = 0; col < 5; col++) {
                ImageView dot = new ImageView(this);
                dot.setPadding(2, 2, 2, 2);
                dot.setTag(row * 5 + col);
                dot.setOnClickListener(this);
                dotViews[row * 5 + col] = dot;
                line.addView(dot, 64, 64);
            }
            grid.addView(line);
        }
        showDots();
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            returnIcon();
        } else {
            int pos = (Integer) v.getTag();
            m_customIcon.rows[pos / 5] ^= (byte) (0x10 >> (pos % 5));
            showDots();
        }
    }

    /**
     * Shows every dot of the icon as on or off.
     */
    public void showDots() {
        for (int i = 0; i < dotViews.length; i++) {
            boolean on = (m_customIcon.rows[i / 5] & (0x10 >> (i % 5))) != 0;
            dotViews[i].setImageResource(on ? R.drawable.icon_lcm_dot_on16 : R.drawable.icon_lcm_dot_off16);
        }
    }

    /**
     * Hands the edited icon and its list index back to the caller.
     */
    public void returnIcon() {
        m_customIcon.name = nameEdit.getText().toString();
        Bundle b = new Bundle();
        b.putParcelable("m_customIcon", m_customIcon);
        b.putInt("index", index);
        Intent data = new Intent();
        data.putExtras(b);
        setResult(RESULT_OK, data);
        finish();
    }
}
