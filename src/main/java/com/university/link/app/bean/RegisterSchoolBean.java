package com.university.link.app.bean;

import com.university.link.app.model.CampusBean;

/**
 * A school found by name while registering: a campus (app.model.CampusBean).
 */
public class RegisterSchoolBean extends CampusBean {
}
