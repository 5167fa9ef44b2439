package com.dorsalia.data;

/**
 * Body of a single-user request: {"data": {...}}, the same shape as User.
 */
public class UserResponse extends User {
}
