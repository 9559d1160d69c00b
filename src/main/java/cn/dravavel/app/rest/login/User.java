/*
 * Login reply type with no fields, so a reply body maps to an empty instance.
 */
package cn.dravavel.app.rest.login;

public class User {
}
