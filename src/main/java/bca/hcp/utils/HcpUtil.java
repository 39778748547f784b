/*
 * Builds a file's URL by joining the base URL and file name with a slash, e.g. "store/docs" and
 * "a.txt" give "store/docs/a.txt".
 */
package bca.hcp.utils;

import bca.hcp.models.constants.SymbolConstant;

import org.springframework.web.util.UriComponentsBuilder;

public class HcpUtil {
    public static UriComponentsBuilder createUrlFileHcp(String url, String fileName) {
        return UriComponentsBuilder
                .fromUriString(url + SymbolConstant.SLASH + fileName);
    }

}
