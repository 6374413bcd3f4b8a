/*
 * Unchecked exception whose message names the permission missing from the manifest, or says none
 * are registered when given null.
 */
package com.drarinor.gamecenter.sdk.permissions;

/**
 * 功能描述：权限未在清单文件中注册时抛出的异常
 */

final class ManifestRegisterException extends RuntimeException {

    ManifestRegisterException(String permission) {
        super(permission == null ? "No permissions are registered in the manifest file" :
                permission + ": Permissions are not registered in the manifest file");
    }
}
