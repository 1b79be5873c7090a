/*
 * Builds the FAQ list from two string-array resources, pairing each question with the answer at
 * the same index. The pairs are shown through a SimpleAdapter using the faq_item row layout, and
 * the back icon finishes the activity.
 */
package com.lorrefen.piknik.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrefen.piknik.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView backIcon;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.list_faq)
    ListView list_faq;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        ButterKnife.bind(this);
        toolbar_title.setText("FAQ");

        String[] questions = getResources().getStringArray(R.array.faq_questions);
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        List<Map<String, String>> faqList = new ArrayList<>();
        // The loop follows the questions array, so faq_answers needs at least as many entries as
        // faq_questions; extra answers are ignored.
        for (int i = 0; i < questions.length; i++) {
            Map<String, String> faq = new HashMap<>();
            faq.put("question", questions[i]);
            faq.put("answer", answers[i]);
            faqList.add(faq);
        }
        // SimpleAdapter copies each map's "question" and "answer" values into the row's
        // txt_question and txt_answer, matched by position in the two arrays.
        list_faq.setAdapter(new SimpleAdapter(this, faqList, R.layout.faq_item,
                new String[]{"question", "answer"}, new int[]{R.id.txt_question, R.id.txt_answer}));

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
