/*
 * An empty class: it has no fields or methods and carries no data.
 */
package com.university.link.app.bean;

public class CommitNoteBean {
}
