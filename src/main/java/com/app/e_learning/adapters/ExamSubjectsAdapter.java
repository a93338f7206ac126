/*
 * Lists exam subjects with their exam name, medium, date and time window, and for each row decides
 * whether to show a start button or a result. Availability comes from jsonObject and scores from
 * resultsObject, both keyed by the subject's exam_master_id. The results check runs second and can
 * override the button state the first check set. Taps on the start button go back to the host
 * through ClickInterface with the row's adapter position.
 */
package com.app.e_learning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.model.Subject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamSubjectsAdapter extends RecyclerView.Adapter<ExamSubjectsAdapter.MyViewHolder> {

    ArrayList<Subject> subjectArrayList;
    Context context;
    private ClickInterface clickInterface;
    /**
     * jsonObject maps an exam id to "1" when that exam can be started; resultsObject maps an exam
     * id to JSON text holding its result. Both are read on every bind.
     */
    private JSONObject jsonObject, resultsObject;

    public ExamSubjectsAdapter(Context context, ArrayList<Subject> subjectArrayList, ClickInterface clickInterface, JSONObject jsonObject, JSONObject resultsObject) {
        this.context = context;
        this.subjectArrayList = subjectArrayList;
        this.clickInterface = clickInterface;
        this.jsonObject = jsonObject;
        this.resultsObject = resultsObject;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.exam_subjects, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExamSubjectsAdapter.MyViewHolder holder, int position) {


        Subject subject = subjectArrayList.get(position);
        holder.tvSubject.setText(subject.getSubject_name());
        holder.tvExam.setText("Exam : " + subject.getExam_name());
        holder.tvMedium.setText("Medium : " + subject.getMedium_name());

        String exam_start_time = subject.getExam_start_time();
        String exam_end_time = subject.getExam_end_time();

        // Times arrive in 24-hour "H:mm" form; "14:05" parses here and is written out below as
        // "02:05 PM" by the "hh:mm aa" format.
        SimpleDateFormat formatterSrc = new SimpleDateFormat("H:mm", Locale.ENGLISH);

        System.out.println("SubjectNAME "+subject.getSubject_name()+"  START "+subject.getExam_start_time()+"   End "+subject.getExam_end_time());
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = formatterSrc.parse(exam_start_time);
            endDate = formatterSrc.parse(exam_end_time);
            SimpleDateFormat formatDest = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            String startTime = formatDest.format(startDate);
            String endTime = formatDest.format(endDate);

            // The exam date is turned from "yyyy-MM-dd" into a weekday name followed by
            // dd-MM-yyyy. A ParseException from the date or from either time skips this setText
            // and is only printed.
            holder.startdate.setText(formatDateFromDateString("yyyy-MM-dd", "EEEE, dd-MM-yyyy", subject.getExam_date()) + " from " + startTime + " To " + endTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            System.out.println("EXAM VALID id " + subjectArrayList.get(position).getExam_master_id());
            // A value of "1" for this exam id shows the start button. An absent id reads as "",
            // which hides the button and the result.
            if (jsonObject.optString(subject.getExam_master_id()).equals("1")) {
                holder.btnStart.setVisibility(View.VISIBLE);
            } else {
                holder.btnStart.setVisibility(View.GONE);
            }
            // A missing exam id gives an empty string here, so only ids with a stored result enter
            // this branch.
            if (!resultsObject.optString(subject.getExam_master_id()).isEmpty()) {
                holder.tvresult.setVisibility(View.VISIBLE);
                // The stored value is itself JSON text, so it is parsed again to reach its
                // percentage field.
                JSONObject object = new JSONObject(resultsObject.getString(subject.getExam_master_id()));
                // A percentage stored as the text "null" counts as no result, so the row offers
                // the start button instead.
                if (object.has("percentage") && !object.getString("percentage").equals("null")) {
                    holder.tvresult.setText("Result : " + object.getString("percentage") + " %");
                    // A recorded percentage such as 78.5 shows "Result : 78.5 %" and hides the
                    // start button, even if jsonObject marked the exam as startable.
                    holder.btnStart.setVisibility(View.GONE);
                } else {
                    holder.tvresult.setVisibility(View.GONE);
                    holder.btnStart.setVisibility(View.VISIBLE);
                }

            } else {
                // With no stored result, the button keeps the state chosen from jsonObject above.
                holder.tvresult.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return subjectArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        Button btnStart;
        TextView tvSubject, tvMedium, tvExam, tvresult, startdate;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            btnStart = itemView.findViewById(R.id.btnStart);
            tvSubject = itemView.findViewById(R.id.tvSubject);

            startdate = itemView.findViewById(R.id.tvStartDate);

            tvMedium = itemView.findViewById(R.id.tvMedium);
            tvExam = itemView.findViewById(R.id.tvExam);
            tvresult = itemView.findViewById(R.id.tvresult);


            btnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row has
                    // no valid position, and that value is passed on unchanged.
                    clickInterface.startExam(view, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Reparses a date string from one pattern into another. The input is read with the device
     * locale, and the output is written in English, so weekday and month names come out in
     * English. Throws ParseException when the input does not match inputDateFormat.
     */
    public static String formatDateFromDateString(String inputDateFormat,
                                                  String outputDateFormat, String inputDate) throws ParseException {
        Date mParsedDate;
        SimpleDateFormat mInputDateFormat = new SimpleDateFormat(inputDateFormat,
                Locale.getDefault());
        SimpleDateFormat mOutputDateFormat = new SimpleDateFormat(
                outputDateFormat, Locale.ENGLISH);
        mParsedDate = mInputDateFormat.parse(inputDate);
        String mOutputDateString = mOutputDateFormat.format(mParsedDate);
        return mOutputDateString;
    }

    public interface ClickInterface {
        void startExam(View view, int position);
    }
}
