package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the school's HTTP API (network/ServiceApi.java), which cannot be had here. It serves
 * the endpoints the app calls under /admin/api/, the exam ones under /exam/admin/api/, the files its
 * replies name under /admin/public/ and meeting pages under /meet/, on 127.0.0.1 only. Every reply
 * is computed from seed.json and the request; writes change what later replies say, and dates are
 * taken relative to today.
 */
public class SchoolApiStub extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JSONObject> attempts = new HashMap<>();
    private final Set<String> attendance = new HashSet<>();
    private JSONObject data;
    private String host;

    public SchoolApiStub() throws IOException, JSONException {
        reset();
        server.setDispatcher(this);
    }

    /** Forgets every write and goes back to the seed data. */
    public void reset() throws IOException, JSONException {
        try (InputStream in = SchoolApiStub.class.getResourceAsStream("/seed.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        files.clear();
        attempts.clear();
        attendance.clear();
        JSONObject seedFiles = data.getJSONObject("files");
        for (Iterator<String> names = seedFiles.keys(); names.hasNext(); ) {
            String name = names.next();
            files.put(name, seedFiles.getString(name).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Starts listening on 127.0.0.1 at the port (0 for any) and returns the server's root URL. */
    public String start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
        host = "http://127.0.0.1:" + server.getPort();
        return host + "/";
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        try {
            if ("GET".equals(request.getMethod())) {
                return get(path);
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            JSONObject in = params(request);
            JSONObject out = path.startsWith("/exam/admin/api/") ? exam(name, in)
                    : path.startsWith("/admin/api/") ? api(name, in) : null;
            if (out == null) {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(out.toString());
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400).setBody(String.valueOf(e.getMessage()));
        }
    }

    private MockResponse get(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/meet/")) {
            return new MockResponse().setHeader("Content-Type", "text/html").setBody("<h1>Meeting " + name + "</h1>");
        }
        byte[] file = path.startsWith("/admin/public/") ? files.get(name) : null;
        if (file == null) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setBody(new Buffer().write(file));
    }

    private JSONObject api(String name, JSONObject in) throws JSONException {
        switch (name) {
            case "login_student":
            case "chk_student":
                return login(in);
            case "resetpassword":
                return resetPassword(in);
            case "get_subjects_new":
                return subjects(in);
            case "get_subjects_topics":
                return chapters(in);
            case "calender":
                return calendar(in);
            case "mark_attendance":
                return markAttendance(in);
            case "assignment_list":
                return assignments(in);
            case "assignment_detail":
                return assignmentDetail(in);
            case "add_comment":
                return addComment(in);
            case "submit_assignment":
                return submitAssignment(in);
            case "announcement_list":
                return announcements(in);
            case "meeting_list":
                return meetings(in);
            case "show_profile":
                return profile(in);
            case "update_profile":
                return updateProfile(in);
            default:
                return null;
        }
    }

    private JSONObject exam(String name, JSONObject in) throws JSONException {
        switch (name) {
            case "get_exam_subjects":
                return examSubjects(in);
            case "start_exams":
                return startExam(in);
            case "get_exam_data":
                return examData(in);
            case "final_submit_exams":
                return submitExam(in);
            default:
                return null;
        }
    }

    private JSONObject login(JSONObject in) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("app_update", in.optInt("version") < data.getInt("min_version") ? 0 : 1);
        JSONObject student = null;
        for (JSONObject s : list("students")) {
            String user = in.optString("username");
            if ((user.equals(s.getString("emailid")) || user.equals(s.getString("mobileno")))
                    && in.optString("password").equals(s.getString("password"))) {
                student = s;
            }
        }
        if (student == null) {
            return reply.put("success", 0).put("message", "Invalid username or password");
        }
        JSONObject studentData = new JSONObject(student.toString());
        studentData.remove("password");
        return reply.put("success", 1).put("student_data", studentData);
    }

    private JSONObject resetPassword(JSONObject in) throws JSONException {
        JSONObject student = find("students", "id", in.optString("user_id"));
        if (student == null || !student.getString("emailid").equalsIgnoreCase(in.optString("emailid"))) {
            return fail("Email does not match the account");
        }
        student.put("password", in.getString("password"));
        return ok().put("message", "Password changed");
    }

    private JSONObject subjects(JSONObject in) throws JSONException {
        JSONArray subjects = new JSONArray();
        for (JSONObject subject : list("subjects")) {
            if (forClass(subject, in)) {
                JSONObject row = new JSONObject(subject.toString())
                        .put("lacture_count", String.valueOf(chapterCount(subject.getString("id"))))
                        .put("class_name", name("class", subject.getString("class_id")))
                        .put("dept_name", name("department", in.optString("department_id")))
                        .put("medium_name", name("medium", subject.getString("medium_id")));
                subjects.put(row);
            }
        }
        return listReply("subject_data", subjects);
    }

    private int chapterCount(String subjectId) throws JSONException {
        int count = 0;
        for (JSONObject chapter : list("chapters")) {
            if (chapter.getString("assign_subjectid").equals(subjectId)) {
                count++;
            }
        }
        return count;
    }

    private JSONObject chapters(JSONObject in) throws JSONException {
        JSONObject subject = find("subjects", "id", in.optString("subject_id"));
        JSONArray chapters = new JSONArray();
        if (subject != null && forClass(subject, in)) {
            for (JSONObject chapter : list("chapters")) {
                if (chapter.getString("assign_subjectid").equals(subject.getString("id"))) {
                    chapters.put(chapterRow(chapter));
                }
            }
        }
        return listReply("chapter_data", chapters);
    }

    private JSONObject chapterRow(JSONObject chapter) throws JSONException {
        return new JSONObject(chapter.toString()).put("release_date", day(chapter.getInt("release_day")));
    }

    /** The classes of the student's subjects released up to today, newest first. */
    private JSONObject calendar(JSONObject in) throws JSONException {
        JSONObject[] chapters = list("chapters");
        Arrays.sort(chapters, Comparator.comparingInt(chapter -> -chapter.optInt("release_day")));
        JSONArray classes = new JSONArray();
        for (JSONObject chapter : chapters) {
            JSONObject subject = find("subjects", "id", chapter.getString("assign_subjectid"));
            if (chapter.getInt("release_day") <= 0 && forClass(subject, in)) {
                classes.put(chapterRow(chapter).put("subject_name", subject.getString("subject_name")));
            }
        }
        return listReply("calender", classes);
    }

    private JSONObject markAttendance(JSONObject in) throws JSONException {
        if (find("chapters", "id", in.optString("chapter_id")) == null) {
            return fail("No such chapter");
        }
        boolean first = attendance.add(in.optString("stud_id") + "/" + in.optString("chapter_id"));
        return ok().put("message", first ? "Attendance marked" : "Attendance already marked");
    }

    /** Whether mark_attendance has come for this student and chapter. */
    public boolean attended(String studentId, String chapterId) {
        return attendance.contains(studentId + "/" + chapterId);
    }

    private JSONObject assignments(JSONObject in) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject assignment : list("assignments")) {
            if (forClass(assignment, in)) {
                JSONObject row = assignmentRow(assignment);
                JSONObject submission = submission(assignment.getInt("id"), in.optString("student_id"));
                if (submission != null) {
                    row.put("assignment_status", submission.getInt("assignment_status"))
                            .put("obtain_marks", submission.optString("obtain_marks", null));
                }
                rows.put(row);
            }
        }
        return listReply("assignment_data", rows).put("contnet_urls", documentUrls());
    }

    private JSONObject assignmentRow(JSONObject assignment) throws JSONException {
        return new JSONObject(assignment.toString()).put("assignment_status", 0)
                .put("start_date", day(assignment.getInt("start_day"))).put("end_date", day(assignment.getInt("end_day")));
    }

    private JSONObject assignmentDetail(JSONObject in) throws JSONException {
        int assignmentId = in.optInt("assignment_id");
        String studentId = in.optString("student_id");
        if (find("assignments", "id", String.valueOf(assignmentId)) == null) {
            return fail("No such assignment");
        }
        JSONObject submission = submission(assignmentId, studentId);
        JSONObject reply = ok().put("submission", submission == null ? new JSONObject().put("assignment_status", 0)
                : new JSONObject(submission.toString()).put("updated_at", day(submission.getInt("day"))));
        JSONArray comments = new JSONArray();
        for (JSONObject comment : list("comments")) {
            if (comment.getInt("assignment_id") == assignmentId && comment.getString("student_id").equals(studentId)) {
                comments.put(new JSONObject(comment.toString()).put("comment_date", day(comment.getInt("day"))));
            }
        }
        return reply.put("comment_data", comments);
    }

    private JSONObject addComment(JSONObject in) throws JSONException {
        if (in.optString("comment_text").trim().isEmpty()) {
            return fail("Empty comment");
        }
        data.getJSONArray("comments").put(new JSONObject().put("assignment_id", in.optInt("assignment_id"))
                .put("student_id", in.optString("student_id")).put("comment_text", in.getString("comment_text"))
                .put("commented_by", "1").put("day", 0));
        return ok().put("message", "Comment added");
    }

    /** Takes a new submission only while the assignment is new (0) or sent back (2). */
    private JSONObject submitAssignment(JSONObject in) throws JSONException {
        int assignmentId = in.optInt("assignment_id");
        String studentId = in.optString("student_id");
        JSONObject submission = submission(assignmentId, studentId);
        if (find("assignments", "id", String.valueOf(assignmentId)) == null || !in.has("document_file")) {
            return fail("Assignment or file missing");
        }
        if (submission != null && submission.getInt("assignment_status") % 2 == 1) {
            return fail("Assignment already submitted");
        }
        if (submission == null) {
            submission = new JSONObject().put("assignment_id", assignmentId).put("student_id", studentId);
            data.getJSONArray("submissions").put(submission);
        }
        submission.put("assignment_status", 1).put("student_description", in.optString("student_description"))
                .put("document_file", in.getString("document_file")).put("day", 0);
        return ok().put("message", "Assignment submitted");
    }

    private JSONObject submission(int assignmentId, String studentId) throws JSONException {
        for (JSONObject s : list("submissions")) {
            if (s.getInt("assignment_id") == assignmentId && s.getString("student_id").equals(studentId)) {
                return s;
            }
        }
        return null;
    }

    private JSONObject announcements(JSONObject in) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject announcement : list("announcements")) {
            if (announcement.getInt("class_id") == 0 || forClass(announcement, in)) {
                rows.put(new JSONObject(announcement.toString()).put("start_date", day(announcement.getInt("start_day")))
                        .put("end_date", day(announcement.getInt("end_day"))));
            }
        }
        return listReply("announcement_data", rows).put("contnet_urls", documentUrls());
    }

    private JSONObject meetings(JSONObject in) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject meeting : list("meetings")) {
            if (forClass(meeting, in)) {
                long start = LocalDate.now().plusDays(meeting.getInt("day")).atTime(meeting.getInt("hour"), 0)
                        .atZone(ZoneId.systemDefault()).toEpochSecond();
                rows.put(new JSONObject(meeting.toString()).put("start_time", String.valueOf(start))
                        .put("end_time", String.valueOf(start + 60L * meeting.getInt("minutes"))));
            }
        }
        return listReply("meetings_data", rows).put("contnet_urls", new JSONObject().put("meeting_prefix", host + "/meet/"));
    }

    private JSONObject profile(JSONObject in) throws JSONException {
        JSONObject student = find("students", "id", in.optString("user_id"));
        if (student == null) {
            return fail("No such student");
        }
        JSONObject row = new JSONObject(student.toString())
                .put("class_title", name("class", student.getString("class_courseid")))
                .put("department", name("department", student.getString("department_id")))
                .put("division", name("division", student.getString("divisionid")))
                .put("medium", name("medium", student.getString("mediumid")));
        row.remove("password");
        return ok().put("student_data", row);
    }

    /** Changes the contact fields that are sent; ids, class fields and the password stay. */
    private JSONObject updateProfile(JSONObject in) throws JSONException {
        JSONObject student = find("students", "id", in.optString("user_id"));
        if (student == null) {
            return fail("No such student");
        }
        for (String key : new String[]{"fname", "lname", "emailid", "mobileno", "address", "parent_name", "parent_mobile"}) {
            if (in.has(key)) {
                student.put(key, in.getString(key));
            }
        }
        student.put("fullname", student.getString("fname") + " " + student.getString("lname"));
        return profile(in).put("message", "Profile updated");
    }

    private JSONObject examSubjects(JSONObject in) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONObject valid = new JSONObject();
        JSONObject results = new JSONObject();
        for (JSONObject exam : list("exams")) {
            if (forClass(exam, in)) {
                String id = exam.getString("exam_master_id");
                JSONObject row = new JSONObject(exam.toString()).put("exam_date", day(exam.getInt("day")))
                        .put("medium_name", name("medium", in.optString("mediumid")));
                row.remove("questions");
                row.remove("exam_rules");
                rows.put(row);
                valid.put(id, exam.getInt("day") == 0 ? "1" : "0");
                JSONObject attempt = attempts.get(in.optString("stud_id") + "/" + id);
                results.put(id, attempt == null || !attempt.has("percentage") ? ""
                        : new JSONObject().put("percentage", attempt.get("percentage")).toString());
            }
        }
        return listReply("subject_data", rows).put("valid_exam_date", valid).put("result_res", results);
    }

    /** Opens (or reopens) the student's attempt and says whether the exam window is open now. */
    private JSONObject startExam(JSONObject in) throws JSONException {
        JSONObject exam = find("exams", "exam_master_id", in.optString("exam_id"));
        if (exam == null) {
            return fail("No such exam");
        }
        String key = in.optString("stud_id") + "/" + in.optString("exam_id");
        boolean isNew = !attempts.containsKey(key);
        if (isNew) {
            attempts.put(key, new JSONObject().put("attempt_id", String.valueOf(attempts.size() + 1)));
        }
        JSONObject attempt = attempts.get(key);
        LocalDate date = LocalDate.now().plusDays(exam.getInt("day"));
        LocalDateTime start = date.atTime(LocalTime.parse(pad(exam.getString("exam_start_time"))));
        LocalDateTime end = date.atTime(LocalTime.parse(pad(exam.getString("exam_end_time"))));
        LocalDateTime now = LocalDateTime.now();
        String okTime = now.isAfter(end) ? "0" : now.isBefore(start) ? "2" : "1";
        JSONObject schedule = new JSONObject().put("exam_rules", exam.getString("exam_rules"))
                .put("start_time", String.valueOf(start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()))
                .put("end_time", String.valueOf(end.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        return ok().put("new_start", isNew ? "1" : "0").put("is_started", "1")
                .put("attempt_id", attempt.getString("attempt_id"))
                .put("is_attemped", attempt.has("percentage") ? "1" : "0")
                .put("exam_res", new JSONArray().put(schedule))
                .put("exam_validate", new JSONObject().put("time_limit", exam.getString("time_limit")).put("exam_ok_time", okTime));
    }

    private static String pad(String time) {
        return time.length() == 4 ? "0" + time : time;
    }

    private JSONObject examData(JSONObject in) throws JSONException {
        JSONObject exam = find("exams", "exam_master_id", in.optString("exam_id"));
        if (exam == null) {
            return fail("No such exam");
        }
        JSONArray questions = new JSONArray();
        JSONArray seed = exam.getJSONArray("questions");
        for (int i = 0; i < seed.length(); i++) {
            JSONObject question = new JSONObject(seed.getJSONObject(i).toString());
            for (int option = 1; option <= 5; option++) {
                question.put("option" + option, question.optString("option" + option));
            }
            question.put("image_question", question.has("image_question") ? question.get("image_question") : JSONObject.NULL);
            questions.put(question);
        }
        return ok().put("exam_quiz", questions)
                .put("question_img_path", new JSONObject().put("question_img_path", host + "/admin/public/question_images"));
    }

    /** Marks each answer against correct_option (as a set for multiple choice) and keeps the percentage. */
    private JSONObject submitExam(JSONObject in) throws JSONException {
        JSONObject exam = find("exams", "exam_master_id", in.optString("exam_id"));
        JSONObject attempt = attempts.get(in.optString("stud_id") + "/" + in.optString("exam_id"));
        if (exam == null || attempt == null || !attempt.getString("attempt_id").equals(in.optString("attempt_id"))) {
            return fail("No such attempt");
        }
        if (attempt.has("percentage")) {
            return fail("Exam already submitted");
        }
        JSONArray answers = new JSONArray(in.getString("submit_array"));
        JSONArray questions = exam.getJSONArray("questions");
        int correct = 0;
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            for (int a = 0; a < answers.length(); a++) {
                JSONObject answer = answers.getJSONObject(a);
                if (answer.optString("number").equals(question.getString("id")) && "2".equals(answer.optString("status"))
                        && options(answer.optString("answer")).equals(options(question.getString("correct_option")))) {
                    correct++;
                }
            }
        }
        attempt.put("percentage", correct * 100 / questions.length()).put("answers", answers);
        return ok().put("percentage", attempt.get("percentage")).put("message", "Exam submitted");
    }

    private static Set<String> options(String answer) {
        Set<String> options = new HashSet<>();
        for (String option : answer.split("\\s*,\\s*")) {
            options.add(option.trim());
        }
        return options;
    }

    /** A record is for the student when its class (and medium, where it has one) match the request's. */
    private static boolean forClass(JSONObject record, JSONObject in) {
        return record.optString("class_id").equals(in.optString("class_id"))
                && (!record.has("medium_id") || record.optString("medium_id").equals(in.optString("mediumid")));
    }

    private JSONObject documentUrls() throws JSONException {
        return new JSONObject().put("document_path", host + "/admin/public/documents");
    }

    private JSONObject listReply(String key, JSONArray rows) throws JSONException {
        return new JSONObject().put("success", rows.length() > 0 ? 1 : 0).put(key, rows);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", 1);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("success", 0).put("message", message);
    }

    private String name(String table, String id) throws JSONException {
        return data.getJSONObject("names").getJSONObject(table).optString(id);
    }

    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    private JSONObject[] list(String table) throws JSONException {
        JSONArray rows = data.getJSONArray(table);
        JSONObject[] list = new JSONObject[rows.length()];
        for (int i = 0; i < list.length; i++) {
            list[i] = rows.getJSONObject(i);
        }
        return list;
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        for (JSONObject row : list(table)) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The request's fields: a JSON body as it is, a multipart body's parts (a file part keeps its name and bytes). */
    private JSONObject params(RecordedRequest request) throws JSONException {
        String type = String.valueOf(request.getHeader("Content-Type"));
        Buffer body = request.getBody();
        if (!type.startsWith("multipart/")) {
            String text = body.readUtf8();
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        }
        JSONObject in = new JSONObject();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String all = body.readString(StandardCharsets.ISO_8859_1);
        for (String part : all.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            String field = headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                String fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                files.put(fileName, content.getBytes(StandardCharsets.ISO_8859_1));
                in.put(field, fileName);
            } else {
                in.put(field, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return in;
    }
}
