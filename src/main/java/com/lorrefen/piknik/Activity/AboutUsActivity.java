/*
 * Fills a static info screen from the launching intent. When its "type" extra equals "about" in
 * any case, the toolbar title is set to a fixed text and the body to a string resource, and
 * tapping the back icon finishes the activity.
 */
package com.lorrefen.piknik.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrefen.piknik.R;

public class AboutUsActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView backIcon;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.txt_content)
    TextView txt_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);

        // The launching intent must carry a "type" extra. Any value other than "about" leaves the
        // layout's own texts in place.
        String type = getIntent().getStringExtra("type");
        if (type.equalsIgnoreCase("about")) {
            toolbar_title.setText("About Us");
            txt_content.setText(R.string.about_us_text);
        }

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
