/*
 * A question with a type code and a description, filled by Gson or built directly, plus a static
 * list holding the two default questions.
 */
package com.sellemex.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个游戏会出现的问题
 */
public class QuestionBean {

    //问题类型
    @SerializedName("questionType")
    @Expose
    private int questionType;

    //问题描述
    @SerializedName("questionDesc")
    @Expose
    private String questionDesc;


    public String getQuestionDesc() {
        return questionDesc;
    }


    public QuestionBean() {

    }

    /**
     * Used by the static block to build the default entries without JSON.
     */
    public QuestionBean(int questionType, String questionDesc) {
        this.questionType = questionType;
        this.questionDesc = questionDesc;
    }

    @Override
    public String toString() {
        return "Question{" +
                "mQuestionType=" + questionType +
                ", mQuestionDesc='" + questionDesc + '\'' +
                '}';
    }

    //定义2个默认的问题，一个是登录阶段，另一个是更新阶段
    public static List<QuestionBean> questions = new ArrayList<>() ;
    static {
        // Type 1 is the login-stage question and type 2 the update-stage question. The list is
        // shared, so any change to it is seen by every reader.
        questions.add(new QuestionBean(1,"登录"));
        questions.add(new QuestionBean(2,"更新"));
    }

}
