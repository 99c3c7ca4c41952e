package app.ui;

import activities.AccountConfirmActivity;

import app.model.DocumentBundle;
import app.model.FileNode;

import device.DeviceUtils;

import java.util.Iterator;

/**
 * Base callback for DocumentBundle[] results; transform fills in category and key on every
 * file in place and returns the same array.
 */
public abstract class FileNameResolver extends ApiCallback {
    public FileNameResolver(AccountConfirmActivity activity) {
        super(activity, DocumentBundle[].class, true);
    }

    @Override
    public final Object transform(Object object) {
        DocumentBundle[] bundles = (DocumentBundle[]) object;

        StringBuilder builder = null;

        for (DocumentBundle bundle : bundles) {
            FileNode[] files = bundle.documents;
            if (files != null) {
                String category = bundle.id;

                // With a category, each file gets it copied and a key of category_name, so
                // "docs" and "a.jpg" give "docs_a.jpg".
                if (category != null && category.length() != 0) {
                    Iterator it = DeviceUtils.arrayIterator(files);
                    while (it.hasNext()) {
                        FileNode file = (FileNode) it.next();
                        file.category = category;
                        String path = file.name;
                        // Files with a null or empty name keep their existing key.
                        if (path != null && path.length() != 0) {
                            // One builder is reused across all files and bundles, and is created
                            // only when first needed.
                            if (builder != null) {
                                builder.setLength(0);
                            } else {
                                builder = new StringBuilder();
                            }
                            builder.append(category);
                            builder.append('_');
                            builder.append(path);
                            file.key = builder.toString();
                        }
                    }
                } else {
                    // Without a category, key is the bare name and file.category is left
                    // unchanged.
                    Iterator it = DeviceUtils.arrayIterator(files);
                    while (it.hasNext()) {
                        FileNode file = (FileNode) it.next();
                        String path = file.name;
                        if (path != null && path.length() > 0) {
                            file.key = path;
                        }
                    }
                }
            }
        }

        return bundles;
    }
}
