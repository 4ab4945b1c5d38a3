/*
 * Tracks a progress state for each new-user task, stored as an int in SpUtil's default store under
 * the task's key string. The key comes either from a TaskBean or straight from the coin policy's
 * game, card, wheel and act new_task_id fields. A null or empty key means the item is not a
 * new-user task. States move from waiting to running to done, and setNewUserTaskRun will not move
 * a done task back. hasNewFeature and getRandomNewTaskId both read the policy and check which of
 * the four keys are still waiting.
 */
package com.talrarel.earnmoney.adapter.bean;

import android.text.TextUtils;

import com.taurusx.ads.core.internal.utils.SpUtil;
import com.lorveno.work.app.manager.CoinRuleManager;
import com.lorveno.work.app.manager.CoinRulePolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewUserTaskManager {

    //指未执行该任务，状态为待执行
    public static final int NEW_USER_TASK_WAIT = 1;
    //该任务正在执行中
    public static final int NEW_USER_TASK_RUN = 2;
    //该项任务结束
    public static final int NEW_USER_TASK_DONE = 3;

    public static boolean isNewUserTask(TaskBean taskBean) {
        return !TextUtils.isEmpty(taskBean.getNewUserTask());
    }

    public static boolean isNewUserTask(String key) {
        return !TextUtils.isEmpty(key);
    }

    public static boolean isNewUserTaskRun(TaskBean taskBean) {
        return isNewUserTask(taskBean) && SpUtil.getDefault().getInt(taskBean.getNewUserTask()) == NEW_USER_TASK_RUN;

    }

    public static boolean isNewUserTaskDone(TaskBean taskBean) {
        return isNewUserTask(taskBean) && SpUtil.getDefault().getInt(taskBean.getNewUserTask()) == NEW_USER_TASK_DONE;
    }

    public static boolean isNewUserTaskDone(String newUserTask) {
        return !TextUtils.isEmpty(newUserTask) && SpUtil.getDefault().getInt(newUserTask) == NEW_USER_TASK_DONE;
    }

    public static void setNewUserTaskDone(TaskBean taskBean) {
        SpUtil.getDefault().putInt(taskBean.getNewUserTask(), NEW_USER_TASK_DONE);
    }

    /**
     * Done is checked first so a finished task is not reset to running; any other state is
     * overwritten with RUN.
     */
    public static void setNewUserTaskRun(String newUserTask) {
        boolean isDone = isNewUserTaskDone(newUserTask);
        if (!isDone) {
            SpUtil.getDefault().putInt(newUserTask, NEW_USER_TASK_RUN);
        }
    }

    /**
     * True when any of the four policy keys is still waiting; a null taskCoin gives false.
     */
    public static boolean hasNewFeature(){
        CoinRulePolicy.TaskCoinBean taskCoin = CoinRuleManager.getPolicy().taskCoin;
        if (taskCoin == null) {
            return false;
        }
        return (isNewUserTaskWait(taskCoin.game.new_task_id) ||
                isNewUserTaskWait(taskCoin.card.new_task_id) ||
                isNewUserTaskWait(taskCoin.wheel.new_task_id) ||
                isNewUserTaskWait(taskCoin.act.new_task_id));
    }

    /**
     * Gathers the waiting keys, or all four when none wait, shuffles them and maps the first to a
     * fixed code per category; for example, with only card and act waiting it returns 900 or 800
     * with equal odds. Keys are compared in game, card, wheel order, so two categories sharing one
     * key return the earlier one's code, and anything unmatched gives 800; a null taskCoin returns
     * 300.
     */
    public static int getRandomNewTaskId() {
        CoinRulePolicy.TaskCoinBean taskCoin = CoinRuleManager.getPolicy().taskCoin;
        if(taskCoin != null){
            List<String> listId = new ArrayList<>();
            if (isNewUserTaskWait(taskCoin.game.new_task_id)) {
                listId.add(taskCoin.game.new_task_id);
            }
            if (isNewUserTaskWait(taskCoin.card.new_task_id)) {
                listId.add(taskCoin.card.new_task_id);
            }
            if (isNewUserTaskWait(taskCoin.wheel.new_task_id)) {
                listId.add(taskCoin.wheel.new_task_id);
            }
            if (isNewUserTaskWait(taskCoin.act.new_task_id)) {
                listId.add(taskCoin.act.new_task_id);
            }
            if(listId.size() <=0 ){
                listId.add(taskCoin.game.new_task_id);
                listId.add(taskCoin.card.new_task_id );
                listId.add(taskCoin.wheel.new_task_id);
                listId.add(taskCoin.act.new_task_id);
            }
            Collections.shuffle(listId);
            String currentId = listId.get(0);
            if (currentId.equals(taskCoin.game.new_task_id)) {
                return 901;
            } else if (currentId.equals(taskCoin.card.new_task_id)) {
                return 900;
            }else if (currentId.equals(taskCoin.wheel.new_task_id)) {
                return 300;
            }else{
                return 800;
            }
        }else{
            return 300;
        }
    }

    public static boolean isNewUserTaskWait(String newUserTask) {
        return isNewUserTask(newUserTask) && getNewUserTaskStatus(newUserTask) == NEW_USER_TASK_WAIT;
    }

    /**
     * Passes WAIT as the default value, so a key never written reads as waiting.
     */
    public static int getNewUserTaskStatus(String taskKey) {
        return SpUtil.getDefault().getInt(taskKey, NEW_USER_TASK_WAIT);
    }

}
