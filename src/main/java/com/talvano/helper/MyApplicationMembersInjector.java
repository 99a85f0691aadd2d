/*
 * Writes the repository straight into MyApplication's package-private field. It must stay in that
 * package to reach the field, and it cannot be instantiated.
 */
package com.talvano.helper;

import com.talvano.helper.net.repository.CommonRepository;

/**
 * Sets the application's injected members.
 */
public final class MyApplicationMembersInjector {

    private MyApplicationMembersInjector() {
    }

    public static void injectCommonRepository(MyApplication instance, CommonRepository commonRepository) {
        instance.commonRepository = commonRepository;
    }
}
