/*
 * Shows numbered question markers, each drawn as a circle whose background drawable reflects that
 * question's status. Rows come from list_question and hold a single TextView, and binding only
 * sets text and background, with no click handling.
 */
package com.app.e_learning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.model.QuestionNumber;

import java.util.ArrayList;

public class QuestionNoAdapter extends RecyclerView.Adapter<QuestionNoAdapter.QuestionNoHolder> {

    Context context;
    ArrayList<QuestionNumber> questionNumberArrayList;

    public QuestionNoAdapter(Context context, ArrayList<QuestionNumber> questionNumberArrayList) {
        this.context = context;
        this.questionNumberArrayList = questionNumberArrayList;
    }

    @NonNull
    @Override
    public QuestionNoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.list_question, parent, false);
        return new QuestionNoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionNoHolder holder, int position) {

        QuestionNumber questionNumber = questionNumberArrayList.get(position);
        // Concatenating with "" makes the value a String, so setText receives text whatever type
        // getNumber returns.
        holder.textView.setText("" + questionNumber.getNumber());
        String status = questionNumber.getStatus();
        // background colour by question status
        switch (status) {
            case "1":
                holder.textView.setBackground(context.getResources().getDrawable(R.drawable.orange_circle));
                break;
            case "2":
                holder.textView.setBackground(context.getResources().getDrawable(R.drawable.green_circle));
                break;
            case "3":
                holder.textView.setBackground(context.getResources().getDrawable(R.drawable.blue_circle));

                break;
            case "4":
                holder.textView.setBackground(context.getResources().getDrawable(R.drawable.red_circle));
                break;

        }

    }

    @Override
    public int getItemCount() {
        return questionNumberArrayList.size();
    }

    /**
     * Holder for the single number view of a list_question row.
     */
    public class QuestionNoHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public QuestionNoHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.tv);
        }
    }
}
