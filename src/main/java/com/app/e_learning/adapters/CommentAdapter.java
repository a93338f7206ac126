/*
 * Renders a comment thread in which each row is drawn as either a student bubble or a teacher
 * bubble, chosen from the comment's commented_by value. onCreateViewHolder inflates list_comment,
 * whose holder finds both bubble layouts. onBindViewHolder then shows one layout and hides the
 * other before filling in the text and date.
 */
package com.app.e_learning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.e_learning.R;
import com.app.e_learning.model.Comment;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewholder> {

    private ArrayList<Comment> commentArrayList;
    private Context context;
    private String studentId;


    public CommentAdapter(Context context, ArrayList<Comment> commentArrayList, String studentId) {
        this.context = context;
        this.commentArrayList = commentArrayList;
        this.studentId = studentId;
    }

    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.list_comment, parent, false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewholder holder, int position) {

        Comment comment = commentArrayList.get(position);

        // Only the value "1" selects the student layout; every other value, including an empty
        // string, falls through to the teacher layout. The comment text goes to tvComment here but
        // to teacher_message_body in the other branch.
        if (comment.getCommented_by().equalsIgnoreCase("1")) {

            System.out.println("COMENT BY>>>>>.. " + comment.getCommented_by());
            // Both branches set the visibility of all three views, so a recycled row never keeps
            // the layout of the comment it showed before.
            holder.tvStudentName.setVisibility(View.VISIBLE);
            holder.relStudent.setVisibility(View.VISIBLE);
            holder.relTeacher.setVisibility(View.GONE);

            holder.tvComment.setText(comment.getComment_text());

        } else {
            System.out.println("COMENT BY>>>>>elseeee.. " + comment.getCommented_by());
            holder.tvStudentName.setVisibility(View.GONE);
            holder.relStudent.setVisibility(View.GONE);
            holder.relTeacher.setVisibility(View.VISIBLE);
            holder.teacher_message_body.setText(comment.getComment_text());

        }


        // The date is set outside the branch, so both bubble types share the same tvDate view.
        holder.tvDate.setText(comment.getComment_date());


    }

    @Override
    public int getItemCount() {
        return commentArrayList.size();
    }

    /**
     * Holds both bubble layouts of one row; which one is visible is decided on each bind, not once
     * per holder.
     */
    public class MyViewholder extends RecyclerView.ViewHolder {

        TextView tvStudentName, tvDate,teacher_message_body;
        TextView tvTeacherName, tvComment;
        RelativeLayout relStudent, relTeacher;

        public MyViewholder(@NonNull View itemView) {
            super(itemView);

            tvStudentName = itemView.findViewById(R.id.tvStudentName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvComment = itemView.findViewById(R.id.tvComent);
            teacher_message_body = itemView.findViewById(R.id.teacher_message_body);

            relStudent = itemView.findViewById(R.id.relStudent);
            relTeacher = itemView.findViewById(R.id.relTeacher);

        }
    }
}
