package co.kr.braterex.youfirsttab.module.certification;

public class Task {

    public String title, status, owner, priority;

    public Task(String title, String status, String owner, String priority) {
        this.title = title; this.status = status; this.owner = owner; this.priority = priority;
    }

    public static String decode(String text) { return text; }
    public static String xorText(String text) { return text; }
}
