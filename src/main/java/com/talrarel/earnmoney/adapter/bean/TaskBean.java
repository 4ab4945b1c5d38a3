/*
 * Plain mutable holder for one task row: id, icon value, title, content text, coin count and a
 * new-user task key, all set by the constructor and exposed through getters and setters.
 */
package com.talrarel.earnmoney.adapter.bean;

public class TaskBean {

    private int taskId;
    private int iconSource;
    private String taskTitle;
    private String taskContent;
    private int taskCoins;
    /**
     * Key read by NewUserTaskManager; null or empty marks the task as not a new-user task, and a
     * non-empty value names the stored state entry.
     */
    private String newUserTask;

    public TaskBean(int taskId, int iconSource, String taskTitle, String taskContent, int taskCoins, String newUserTask) {
        this.taskId = taskId;
        this.iconSource = iconSource;
        this.taskTitle = taskTitle;
        this.taskContent = taskContent;
        this.taskCoins = taskCoins;
        this.newUserTask = newUserTask;
    }

    public String getNewUserTask() {
        return newUserTask;
    }

    /**
     * Changing the key points status checks at a different stored entry; nothing here clears the
     * old entry's state.
     */
    public void setNewUserTask(String newUserTask) {
        this.newUserTask = newUserTask;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getIconSource() {
        return iconSource;
    }

    public void setIconSource(int iconSource) {
        this.iconSource = iconSource;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public int getTaskCoins() {
        return taskCoins;
    }

    public void setTaskCoins(int taskCoins) {
        this.taskCoins = taskCoins;
    }
}
