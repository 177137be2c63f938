/*
 * A static help screen: it sets a titled bar with a back icon and fills its one text view with a
 * fixed question-and-answer string.
 */
package com.branoro.air.ui.version4.activity.air;

import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;

public class QuestionAndAnswerActivity extends JBaseActivity {
    @Override
    public void initBar() {
        initTitle(R.string.q_a);
        initTopLeft(true ,R.drawable.icon_back);
    }

    @Override
    public void initView() {
        TextView content = findViewById(R.id.content);
        setText(content ,R.string.aircondition_question_and_answer_content);
    }

    /**
     * Nothing is fetched; all content comes from resources bound in initView.
     */
    @Override
    public void loadData() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_aircondition_question;
    }
}
