/*
 * Binds Assignment objects into cards with the title, a reformatted start date, a status label in
 * a status colour and, for completed ones, the marks. Tapping a card opens
 * AssignmentDetailsActivity with the assignment as an extra, except at status 3, where it shows a
 * toast instead. It also provides the static date formatter that AnnounceAdapter uses.
 */
package com.app.e_learning.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.activity.AssignmentDetailsActivity;
import com.app.e_learning.model.Assignment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AssignmentAdapter extends RecyclerView.Adapter<AssignmentAdapter.MyViewHolder> {

    private ArrayList<Assignment> assignmentArrayList;
    private Context context;

    public AssignmentAdapter(Context context, ArrayList<Assignment> assignmentArrayList) {
        this.context = context;
        this.assignmentArrayList = assignmentArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_asignment_list, parent, false);
        return new MyViewHolder(view);


    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The click listener captures this item and is set again on every bind, so a recycled card
        // always opens its current assignment.
        Assignment assignment = assignmentArrayList.get(position);
        holder.tvAsignement.setText(assignment.getTitle());
        try {
            System.out.println("DATE IS >>> "+formatDateFromDateString("yyyy-MM-dd", "EEEE, dd-MM-yyyy",assignment.getStart_date()));
            holder.tvDate.setText(formatDateFromDateString("yyyy-MM-dd", "EEEE, dd-MM-yyyy",assignment.getStart_date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assignment.getAssignment_status() != 3) {
                    Intent in = new Intent(context, AssignmentDetailsActivity.class);
                    in.putExtra("assignment", assignment);
                    // Needed because the stored context may not be an Activity, and starting an
                    // activity from a non-activity context requires a new task.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                }else {
                    Toast.makeText(context, "Assignment completed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // tvMarks is shown only for status 3; rows are recycled, so other statuses hide it.
        holder.tvMarks.setVisibility(View.GONE);
        // Status 0 is New, 1 is Submitted, 2 is Resubmit and 3 is Completed. Any other value keeps
        // the status text and colour from the layout or the previous bind.
        if (assignment.getAssignment_status() == 0){
            holder.tvStatus.setText("New Assignment");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.black));
        }else if (assignment.getAssignment_status() == 1) {

            holder.tvStatus.setText("Assignment Submitted");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.orange_red));
        }else
        if (assignment.getAssignment_status() == 2){
            holder.tvStatus.setText("Assignment Resubmit");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.red));
        }
        else  if (assignment.getAssignment_status() == 3) {
            holder.tvStatus.setText("Assignment completed");
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.forest_green));
            // For example, obtained marks 8 out of 10 reads "Marks 8/ 10".
            holder.tvMarks.setText("Marks "+assignment.getObtain_marks()+"/ "+assignment.getMarks());
            holder.tvMarks.setVisibility(View.VISIBLE);

        }

        System.out.println("Adaapter sizeeee "+assignmentArrayList.size());
        System.out.println("Adaapter assignment "+assignment.getTitle());
    }

    /**
     * Parses inputDate with inputDateFormat in the device locale and prints it with
     * outputDateFormat in English, so weekday names are always English. SimpleDateFormat.parse
     * reads from the start of the text and ignores the rest, so a "yyyy-MM-dd" pattern also
     * accepts a value with a trailing time part. Text that does not match from the start throws
     * ParseException, which callers catch.
     */
    public static String formatDateFromDateString(String inputDateFormat, String outputDateFormat, String inputDate) throws ParseException {
        Date mParsedDate;
        String mOutputDateString;
        SimpleDateFormat mInputDateFormat = new SimpleDateFormat(inputDateFormat, Locale.getDefault());
        SimpleDateFormat mOutputDateFormat = new SimpleDateFormat(outputDateFormat, Locale.ENGLISH);
        mParsedDate = mInputDateFormat.parse(inputDate);
        mOutputDateString = mOutputDateFormat.format(mParsedDate);

        return mOutputDateString;
    }




    @Override
    public int getItemCount() {
        return assignmentArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * tvMarks is shown only for completed assignments.
         */
        TextView tvAsignement, tvStatus,tvDate,tvMarks;
        CardView cardView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAsignement = itemView.findViewById(R.id.tvAsignement);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvDate = itemView.findViewById(R.id.tvDate);
            cardView = itemView.findViewById(R.id.card);
            tvMarks=itemView.findViewById(R.id.tvMarks);
        }
    }
}
