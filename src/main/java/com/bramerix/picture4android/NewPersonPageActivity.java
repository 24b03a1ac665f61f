package com.bramerix.picture4android;

public class NewPersonPageActivity {
}
