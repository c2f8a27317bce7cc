package com.velvevex.model.data;

/** Login data of an older login path; RealNameActivity hands it on unchanged. */
public class LoginMessageInfo {
}
