package com.zallefen.fastin.bean;

import java.util.List;

/**
 * A work type or an area: a tree node (child) that may also carry one chosen sub-node (children).
 */
public class WorkerTypeModel {
    private int id;
    private String name;
    private int pid;
    private List<WorkerTypeModel> child;
    /**
     * The one chosen sub-type, not a list.
     */
    private WorkerTypeModel children;
    /**
     * Client-side selection flag.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public List<WorkerTypeModel> getChild() {
        return child;
    }

    public void setChild(List<WorkerTypeModel> child) {
        this.child = child;
    }

    public WorkerTypeModel getChildren() {
        return children;
    }

    public void setChildren(WorkerTypeModel children) {
        this.children = children;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public WorkerTypeModel() {
    }

    public WorkerTypeModel(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
